package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * The largest image a Facebook native ad may load.
 */
class FacebookMaxImageSize : FeatureParams("facebook_max_image_size") {
    val maxImageSize: Long by parameter("max_image_size", 0L)
}
