package bannermapping

import javax.inject.Inject

/**
 * Pairs the banner shown with the post it was shown under, for the gallery's ad reports; set on
 * the gallery fragment by its injector.
 */
class BannerContentMappingProvider @Inject constructor()
