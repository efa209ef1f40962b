package rating

import javax.inject.Inject

/**
 * Decides when the gallery asks the reader to rate the app; set on the gallery fragment by its
 * injector.
 */
class RatingHelper @Inject constructor()
