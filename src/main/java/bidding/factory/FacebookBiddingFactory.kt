/*
 * Builds the Facebook native bidding config for a given ad source type. Feed sources read the
 * native params and comment sources read the comments params. Only NativeAdSourceDefault is also
 * gated by isBiddingEnabled, which combines the feed orientation check with the positioning
 * config. The when has no else branch, so any new AdSourceType needs its own branch here before
 * the code compiles.
 */
package bidding.factory

import ads.config.FacebookBiddingConfig
import ads.nativead.model.AdSourceType
import ads.nativead.model.CommentsAdSource
import ads.nativead.model.CommentsRepliesAdSource
import ads.nativead.model.NativeAdSource
import ads.nativead.model.NativeAdSourceDefault
import ads.positioning.AdsPositioningConfig
import app.experiments2.FeatureSettings
import feed.flags.InverseFeedCriterion
import javax.inject.Inject

class FacebookBiddingFactory @Inject constructor(
    private val appFeaturesHelper: FeatureSettings,
    private val horizontalFeedCriterion: InverseFeedCriterion,
    private val inHouseNativeCriterion: AdsPositioningConfig
) {

    /**
     * Returns true when the feed is not vertical or the positioning config says ads should show.
     * For example, a vertical feed with shouldShowAds false yields false, which switches off
     * default-source bidding even when params.isEnabled is true.
     */
    private fun isBiddingEnabled(): Boolean {
        return horizontalFeedCriterion.isNotVerticalFeed() || inHouseNativeCriterion.shouldShowAds()
    }

    @Suppress("UnnecessaryVariable")
    public fun createFacebookBidParams(nativeAdSourceType: AdSourceType): FacebookBiddingConfig {
        return when (nativeAdSourceType) {
            // Plain NativeAdSource uses the params' own flag and ignores feed orientation and
            // positioning.
            NativeAdSource -> {
                val params = appFeaturesHelper.facebookNativeBrareRoParams
                FacebookBiddingConfig(
                    isEnabled = params.isEnabled,
                    appId = params.appId,
                    placementId = params.placementId,
                    bidLifeTimeMillis = params.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
            NativeAdSourceDefault -> {
                val params = appFeaturesHelper.facebookNativeBrareRoParams
                FacebookBiddingConfig(
                    isEnabled = isBiddingEnabled() && params.isEnabled,
                    appId = params.appId,
                    placementId = params.placementId,
                    bidLifeTimeMillis = params.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
            // Comments and replies share one parameter object and differ only in the
            // nativeAdSourceType passed through.
            CommentsAdSource, CommentsRepliesAdSource -> {
                val params = appFeaturesHelper.facebookNativeCommentsBrareRoParams
                FacebookBiddingConfig(
                    isEnabled = params.isEnabled,
                    appId = params.appId,
                    placementId = params.placementId,
                    bidLifeTimeMillis = params.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
        }
    }
}
