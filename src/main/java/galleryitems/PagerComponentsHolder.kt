package galleryitems

import javax.inject.Inject

/**
 * Keeps the parts of a gallery's pager (adapter, holders' helpers) that live as long as the
 * fragment rather than its view; set on the gallery fragment by its injector.
 */
class PagerComponentsHolder @Inject constructor()
