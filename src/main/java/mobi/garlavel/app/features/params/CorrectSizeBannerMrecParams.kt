package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * Banners and MRECs get their real size; optionally only for Prebid.
 */
class CorrectSizeBannerMrecParams : FeatureParams("correct_size_banner_mrec") {
    val isOnlyForPrebid: Boolean by parameter("only_for_prebid", false)
}
