package mobi.garlavel.app.features.params.ads.bidding.native_.comments

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * How many items above the first visible one a shown comments ad is replaced.
 */
class RemoveAdsInNativeCommentsParams : FeatureParams("remove_ads_in_native_comments") {
    val skipBeforeRemove: Long by parameter("skip_before_remove", 3L)
}
