package contentrestore

import javax.inject.Inject

/**
 * Tells whether a gallery brought back from saved state may restore the post it showed; set on
 * the gallery fragment by its injector.
 */
class ContentRestoreChecker @Inject constructor()
