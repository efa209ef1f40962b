package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * The MRAID versions the Amazon ads declare; used only while the feature is on.
 */
class AmazonMraidSettings : FeatureParams("amazon_mraid_android") {
    val mraidVersions: String by parameter("mraid_versions", "1.0,2.0,3.0")
}
