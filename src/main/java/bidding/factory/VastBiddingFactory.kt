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

class VastBiddingFactory(
    private val appFeaturesHelper: FeatureSettings,
    private val appExperimentsHelper: ExperimentSettings
) {

    /**
     * Feed and default share the feed VAST config id, and comments and replies share the comments
     * one. This matches the params each branch of createPrebidVastParams reads.
     */
    private fun resolveVastConfigId(nativeAdSourceType: AdSourceType): String {
        return when (nativeAdSourceType) {
            NativeAdSource,
            NativeAdSourceDefault -> {
                appExperimentsHelper.prebidVastBrareRoParams.fcConfigId
            }
            CommentsAdSource,
            CommentsRepliesAdSource -> {
                appExperimentsHelper.prebidVastCommentsBrareRoParams.fcConfigId
            }
        }
    }

    /**
     * Feed sources depend only on the experiment flag. Comments and replies also need their
     * placement flag.
     */
    @Suppress("UnnecessaryVariable")
    public fun createAmazonVastParams(nativeAdSourceType: AdSourceType): AmazonNativeVastConfig {
        return when (nativeAdSourceType) {
            NativeAdSource,
            NativeAdSourceDefault -> {
                val priceAdsParams = appExperimentsHelper.amazonVastBrareRoParams
                AmazonNativeVastConfig(
                    isAvailable = priceAdsParams.isExpEnabled,
                    appId = priceAdsParams.appId,
                    priceMapping = priceAdsParams.priceMappingString,
                    slotId = priceAdsParams.slotId,
                    bidLifeTimeMillis = priceAdsParams.bidLifeTimeMillis,
                    playerWidth = priceAdsParams.playerWidth,
                    playerHeight = priceAdsParams.playerHeight,
                    vastUrl = priceAdsParams.vastUrl,
                    vastUrlParams = priceAdsParams.vastUrlParams,
                    sourceType = nativeAdSourceType
                )
            }
            CommentsAdSource,
            CommentsRepliesAdSource -> {
                val priceAdsParams = appExperimentsHelper.amazonNativeCommentsVastBrareRoParams
                // Comments check the comments placement flag and replies the replies flag. The
                // experiment flag alone does not enable bidding on either.
                val isPlacementEnabled = if (nativeAdSourceType is CommentsAdSource) {
                    appExperimentsHelper.nativeAdsInCommentsParams.isEnabled
                } else {
                    appExperimentsHelper.nativeAdsInRepliesParams.isAdsInRepliesEnabled
                }
                AmazonNativeVastConfig(
                    isAvailable = priceAdsParams.isExpEnabled && isPlacementEnabled,
                    appId = priceAdsParams.appId,
                    priceMapping = priceAdsParams.priceMappingString,
                    slotId = priceAdsParams.slotId,
                    bidLifeTimeMillis = priceAdsParams.bidLifeTimeMillis,
                    playerWidth = priceAdsParams.playerWidth,
                    playerHeight = priceAdsParams.playerHeight,
                    vastUrl = priceAdsParams.vastUrl,
                    vastUrlParams = priceAdsParams.vastUrlParams,
                    sourceType = nativeAdSourceType
                )
            }
        }
    }

    /**
     * These SDK rendering and VAST 4 flags are read once and apply to every source type alike.
     */
    public fun createPrebidVastParams(nativeAdSourceType: AdSourceType): PrebidNativeVastConfig {
        val usedPrebidSdkRendering = appExperimentsHelper.prebidVastSdkRendering.isEnabled
        val useVast4 = appExperimentsHelper.prebidVastSdkRendering.isVast4Enabled
        return when (nativeAdSourceType) {
            NativeAdSource,
            NativeAdSourceDefault -> {
                val prebidVastParams = appExperimentsHelper.prebidVastBrareRoParams
                PrebidNativeVastConfig(
                    isExperimentEnabled = prebidVastParams.isExpEnabled,
                    fcConfigId = resolveVastConfigId(nativeAdSourceType),
                    playerWidth = prebidVastParams.playerWidth,
                    playerHeight = prebidVastParams.playerHeight,
                    bidLifeTimeMillis = prebidVastParams.bidLifeTimeMillis,
                    vastUrl = prebidVastParams.vastUrl,
                    vastUrlTemplate = prebidVastParams.vastUrlParams,
                    winLostNotificationsEnabled = prebidVastParams.isVastWinNotificationEnabled,
                    usedPrebidSdkRendering = usedPrebidSdkRendering,
                    useVast4 = useVast4,
                    sourceType = nativeAdSourceType
                )
            }
            CommentsAdSource,
            CommentsRepliesAdSource -> {
                val prebidVastParams = appExperimentsHelper.prebidVastCommentsBrareRoParams
                // Placement gating works as in createAmazonVastParams: each of comments and
                // replies needs its own flag on top of isExpEnabled.
                val isPlacementEnabled = if (nativeAdSourceType is CommentsAdSource) {
                    appExperimentsHelper.nativeAdsInCommentsParams.isEnabled
                } else {
                    appExperimentsHelper.nativeAdsInRepliesParams.isAdsInRepliesEnabled
                }
                // Win/loss notifications are always off for comments and replies, whatever
                // isVastWinNotificationEnabled says in the comments params.
                PrebidNativeVastConfig(
                    isExperimentEnabled = prebidVastParams.isExpEnabled && isPlacementEnabled,
                    fcConfigId = resolveVastConfigId(nativeAdSourceType),
                    playerWidth = prebidVastParams.playerWidth,
                    playerHeight = prebidVastParams.playerHeight,
                    bidLifeTimeMillis = prebidVastParams.bidLifeTimeMillis,
                    vastUrl = prebidVastParams.vastUrl,
                    vastUrlTemplate = prebidVastParams.vastUrlParams,
                    winLostNotificationsEnabled = false,
                    usedPrebidSdkRendering = usedPrebidSdkRendering,
                    useVast4 = useVast4,
                    sourceType = nativeAdSourceType
                )
            }
        }
    }
}
