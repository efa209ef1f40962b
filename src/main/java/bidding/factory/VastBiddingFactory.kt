/*
 * Builds native VAST video bidding configs for Amazon and Prebid from ExperimentSettings for a
 * given ad source type. Feed sources read the VAST params directly. Comment sources read the
 * comments VAST params and AND their experiment flag with a placement flag: the comments
 * experiment for CommentsAdSource and the replies experiment for CommentsRepliesAdSource. The
 * Prebid builder also copies the SDK rendering and VAST 4 switches into every config. The methods
 * keep no state, and each when lacks an else branch, so new source types need explicit handling.
 */
package bidding.factory

import ads.config.AmazonNativeVastConfig
import ads.config.PrebidNativeVastConfig
import ads.nativead.model.AdSourceType
import ads.nativead.model.CommentsAdSource
import ads.nativead.model.CommentsRepliesAdSource
import ads.nativead.model.NativeAdSource
import ads.nativead.model.NativeAdSourceDefault
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import javax.inject.Inject

class VastBiddingFactory @Inject constructor(
    private val appFeaturesHelper: FeatureSettings,
    private val appExperimentsHelper: ExperimentSettings
) {

    /**
     * Picks the Prebid VAST config id by source type. It reads the same params objects that
     * createPrebidVastParams copies its other fields from, so id and settings always match.
     */
    private fun resolveVastConfigId(nativeAdSourceType: AdSourceType): String {
        return when (nativeAdSourceType) {
            NativeAdSource,
            NativeAdSourceDefault -> {
                appExperimentsHelper.prebidVastBrareRoParams.fcConfigId
            }
            CommentsAdSource,
            CommentsRepliesAdSource -> {
                appExperimentsHelper.prebidNativeVastCommentsVastBrareRoParams.fcConfigId
            }
        }
    }

    /**
     * Feed sources pass the VAST params' flag alone. Player size, VAST URL and URL params are
     * copied unchanged in both branches.
     */
    @Suppress("UnnecessaryVariable")
    public fun createAmazonVastParams(nativeAdSourceType: AdSourceType): AmazonNativeVastConfig {
        return when (nativeAdSourceType) {
            NativeAdSource,
            NativeAdSourceDefault -> {
                val priceAdsParams = appExperimentsHelper.amazonVastBrareRoParams
                AmazonNativeVastConfig(
                    isEnabled = priceAdsParams.isExpEnabled,
                    appId = priceAdsParams.appId,
                    priceMappingString = priceAdsParams.priceMappingString,
                    slotId = priceAdsParams.slotId,
                    bidLifeTimeMillis = priceAdsParams.bidLifeTimeMillis,
                    playerWidth = priceAdsParams.playerWidth,
                    playerHeight = priceAdsParams.playerHeight,
                    vastUrl = priceAdsParams.vastUrl,
                    vastUrlParams = priceAdsParams.vastUrlParams,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
            CommentsAdSource,
            CommentsRepliesAdSource -> {
                val priceAdsParams = appExperimentsHelper.amazonNativeCommentsVastBrareRoParams
                // Unlike NativeBiddingFactory, top-level comments here need their own placement
                // flag as well as the experiment. For example, with the comments VAST experiment
                // on but nativeAdsInCommentsParams.isEnabled false, the config is disabled.
                val isPlacementEnabled = if (nativeAdSourceType is CommentsAdSource) {
                    appExperimentsHelper.nativeAdsInCommentsParams.isEnabled
                } else {
                    appExperimentsHelper.nativeAdsInRepliesParams.isAdsInRepliesEnabled
                }
                AmazonNativeVastConfig(
                    isEnabled = priceAdsParams.isExpEnabled() && isPlacementEnabled,
                    appId = priceAdsParams.appId,
                    priceMappingString = priceAdsParams.priceMappingString,
                    slotId = priceAdsParams.slotId,
                    bidLifeTimeMillis = priceAdsParams.bidLifeTimeMillis,
                    playerWidth = priceAdsParams.playerWidth,
                    playerHeight = priceAdsParams.playerHeight,
                    vastUrl = priceAdsParams.vastUrl,
                    vastUrlParams = priceAdsParams.vastUrlParams,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
        }
    }

    public fun createPrebidVastParams(nativeAdSourceType: AdSourceType): PrebidNativeVastConfig {
        // Both rendering switches are read once before the when and applied to every source type.
        // As a result, comment configs follow the same SDK rendering and VAST 4 settings as the
        // feed.
        val usedPrebidSdkRendering = appExperimentsHelper.prebidVastSdkRendering.isEnabled
        val useVast4 = appExperimentsHelper.prebidVastSdkRendering.isVast4Enabled
        return when (nativeAdSourceType) {
            NativeAdSource,
            NativeAdSourceDefault -> {
                val prebidVastParams = appExperimentsHelper.prebidVastBrareRoParams
                PrebidNativeVastConfig(
                    isEnabled = prebidVastParams.isExpEnabled(),
                    configId = resolveVastConfigId(nativeAdSourceType),
                    playerWidth = prebidVastParams.playerWidth,
                    playerHeight = prebidVastParams.playerHeight,
                    bidLifeTimeMillis = prebidVastParams.bidLifeTimeMillis,
                    vastUrl = prebidVastParams.vastUrl,
                    vastUrlParams = prebidVastParams.vastUrlParams,
                    isVastWinNotificationEnabled = prebidVastParams.isVastWinNotificationEnabled,
                    isSdkRenderingEnabled = usedPrebidSdkRendering,
                    isVast4Enabled = useVast4,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
            CommentsAdSource,
            CommentsRepliesAdSource -> {
                val prebidVastParams = appExperimentsHelper.prebidNativeVastCommentsVastBrareRoParams
                // Uses the same placement choice as createAmazonVastParams: the comments flag for
                // CommentsAdSource and the replies flag for CommentsRepliesAdSource.
                val isPlacementEnabled = if (nativeAdSourceType is CommentsAdSource) {
                    appExperimentsHelper.nativeAdsInCommentsParams.isEnabled
                } else {
                    appExperimentsHelper.nativeAdsInRepliesParams.isAdsInRepliesEnabled
                }
                // Win notification is fixed to false for comment sources, while feed sources copy
                // isVastWinNotificationEnabled from their params.
                PrebidNativeVastConfig(
                    isEnabled = prebidVastParams.isExpEnabled() && isPlacementEnabled,
                    configId = resolveVastConfigId(nativeAdSourceType),
                    playerWidth = prebidVastParams.playerWidth,
                    playerHeight = prebidVastParams.playerHeight,
                    bidLifeTimeMillis = prebidVastParams.bidLifeTimeMillis,
                    vastUrl = prebidVastParams.vastUrl,
                    vastUrlParams = prebidVastParams.vastUrlParams,
                    isVastWinNotificationEnabled = false,
                    isSdkRenderingEnabled = usedPrebidSdkRendering,
                    isVast4Enabled = useVast4,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
        }
    }
}
