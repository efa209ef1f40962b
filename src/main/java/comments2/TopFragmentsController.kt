package comments2

import javax.inject.Inject

/**
 * The fragments that a gallery opens on top of itself from its comments panel; set on the gallery
 * fragment by its injector.
 */
class TopFragmentsController @Inject constructor()
