/*
 * Builds native MREC and native bidding configs for Amazon, Appodeal, Nimbus, Prebid and Smaato
 * for a given ad source type. Each public method picks a feed or comments parameter object from
 * ExperimentSettings by source type and copies its ids and lifetime into the config. For comment
 * sources, it ANDs the experiment flag with isAdsEnabledForType, which returns false only for
 * replies when the replies experiment is off. Prebid config ids come from two private helpers that
 * read the same settings. The methods keep no state, and every when without an else branch must be
 * extended for any new AdSourceType.
 */
package bidding.factory

import ads.config.AmazonNativeMRECConfig
import ads.config.AppodealNativeMRECConfig
import ads.config.NimbusBiddingConfig
import ads.config.PrebidNativeConfig
import ads.config.PrebidNativeMRECConfig
import ads.config.SmaatoNativeMRECConfig
import ads.nativead.model.AdSourceType
import ads.nativead.model.CommentsAdSource
import ads.nativead.model.CommentsRepliesAdSource
import ads.nativead.model.NativeAdSource
import ads.nativead.model.NativeAdSourceDefault
import ads.positioning.PositioningDataFactory
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import feed.flags.InverseFeedCriterion
import javax.inject.Inject

class NativeBiddingFactory @Inject constructor(
    private val appFeaturesHelper: FeatureSettings,
    private val appExperimentsHelper: ExperimentSettings,
    private val commentsConfig: PositioningDataFactory,
    private val horizontalFeedCriterion: InverseFeedCriterion
) {

    /**
     * Placement gate for comment-source configs. Feed sources and top-level comments always pass,
     * and replies pass only when the replies experiment is on. The feed branches of the create
     * methods never call it.
     */
    private fun isAdsEnabledForType(nativeAdSourceType: AdSourceType): Boolean {
        return when (nativeAdSourceType) {
            NativeAdSource,
            NativeAdSourceDefault,
            CommentsAdSource -> {
                true
            }
            CommentsRepliesAdSource -> {
                appExperimentsHelper.nativeAdsInRepliesParams.isAdsInRepliesEnabled
            }
        }
    }

    /**
     * Resolves the config id for the feed PrebidNativeConfig. When the Facebook Prebid bidding
     * experiment is enabled, its configId replaces the native params' fcConfigId. For example,
     * with isEnabled true it returns facebookPrebidBidding.configId whatever
     * prebidNativeBrareRoParams holds.
     */
    private fun resolveFcConfigId(): String {
        val usedPrebidSdkRendering = appExperimentsHelper.facebookPrebidBidding.isEnabled
        if (usedPrebidSdkRendering) {
            return appExperimentsHelper.facebookPrebidBidding.configId
        } else {
            return appExperimentsHelper.prebidNativeBrareRoParams.fcConfigId
        }
    }

    /**
     * Feed sources read the MREC params' id and comment sources read the comments MREC params' id.
     * These are the same objects createPrebidBidParams reads for its other fields.
     */
    private fun resolveFcConfigIdForType(nativeAdSourceType: AdSourceType): String {
        return when (nativeAdSourceType) {
            NativeAdSource,
            NativeAdSourceDefault -> {
                appExperimentsHelper.prebidNativeMRECBrareRoParams.fcConfigId
            }
            CommentsAdSource,
            CommentsRepliesAdSource -> {
                appExperimentsHelper.prebidNativeCommentsMRECBrareRoParams.fcConfigId
            }
        }
    }

    /**
     * Feed sources use the MREC params' flag alone. Comments and replies also need
     * isAdsEnabledForType, so a reply slot is disabled when the replies experiment is off, even if
     * the comments MREC experiment is on.
     */
    @Suppress("UnnecessaryVariable")
    public fun createAmazonBidParams(nativeAdSourceType: AdSourceType): AmazonNativeMRECConfig {
        return when (nativeAdSourceType) {
            NativeAdSource,
            NativeAdSourceDefault -> {
                val priceAdsParams = appExperimentsHelper.amazonNativeMRECBrareRoParams
                AmazonNativeMRECConfig(
                    isEnabled = priceAdsParams.isExpEnabled,
                    appId = priceAdsParams.appId,
                    priceMappingString = priceAdsParams.priceMappingString,
                    slotId = priceAdsParams.slotId,
                    bidLifeTimeMillis = priceAdsParams.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
            CommentsAdSource,
            CommentsRepliesAdSource -> {
                val priceAdsParams = appExperimentsHelper.amazonNativeCommentsMRECBrareRoParams
                AmazonNativeMRECConfig(
                    isEnabled = priceAdsParams.isExpEnabled()
                            && isAdsEnabledForType(nativeAdSourceType),
                    appId = priceAdsParams.appId,
                    priceMappingString = priceAdsParams.priceMappingString,
                    slotId = priceAdsParams.slotId,
                    bidLifeTimeMillis = priceAdsParams.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
        }
    }

    /**
     * Feed and default sources both read the MREC params and build the same config apart from the
     * source type. Comments and replies read the comments params and add the replies gate.
     * isNeedDeleteExpiredAd comes from the feature settings' appodealCacheSize in every branch.
     */
    public fun createAppodealBidParams(nativeAdSourceType: AdSourceType): AppodealNativeMRECConfig {
        return when (nativeAdSourceType) {
            NativeAdSource -> {
                val appodealMRECParams = appExperimentsHelper.appodealNativeMRECBrareRoParams
                AppodealNativeMRECConfig(
                    isEnabled = appodealMRECParams.isExpEnabled,
                    sellerId = appodealMRECParams.sellerId,
                    bidLifeTimeMillis = appodealMRECParams.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType,
                    isNeedDeleteExpiredAd = appFeaturesHelper.appodealCacheSize.isNeedDeleteExpiredAd
                )
            }
            CommentsAdSource,
            CommentsRepliesAdSource -> {
                val appodealMRECParams = appExperimentsHelper.appodealCommentsMrecParams
                AppodealNativeMRECConfig(
                    isEnabled = appodealMRECParams.isExpEnabled
                            && isAdsEnabledForType(nativeAdSourceType),
                    sellerId = appodealMRECParams.sellerId,
                    bidLifeTimeMillis = appodealMRECParams.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType,
                    isNeedDeleteExpiredAd = appFeaturesHelper.appodealCacheSize.isNeedDeleteExpiredAd
                )
            }
            NativeAdSourceDefault -> {
                val appodealMRECParams = appExperimentsHelper.appodealNativeMRECBrareRoParams
                AppodealNativeMRECConfig(
                    isEnabled = appodealMRECParams.isExpEnabled,
                    sellerId = appodealMRECParams.sellerId,
                    bidLifeTimeMillis = appodealMRECParams.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType,
                    isNeedDeleteExpiredAd = appFeaturesHelper.appodealCacheSize.isNeedDeleteExpiredAd
                )
            }
        }
    }

    /**
     * One experiment object serves every source type, but only feed sources can be enabled. The
     * else branch switches off comments, replies and any future source type, so unlike the other
     * methods a new type compiles here without a change and is silently disabled.
     */
    public fun createPublisherBidParams(nativeAdSourceType: AdSourceType): NimbusBiddingConfig {
        val priceAdsParams = appExperimentsHelper.nimbusSdkNativeExperiment
        // fbAppId is passed as metaAppId and bidLifetime as bidLifeTimeMillis; the other fields
        // are copied across under their own meaning.
        return NimbusBiddingConfig(
            isEnabled = when (nativeAdSourceType) {
                NativeAdSource,
                NativeAdSourceDefault -> priceAdsParams.isExpEnabled
                else -> false
            },
            publisherKey = priceAdsParams.publisherId,
            apiKey = priceAdsParams.apiKey,
            metaAppId = priceAdsParams.fbAppId,
            // "none" marks an unset ad unit
            admobAdUnit = priceAdsParams.admobAdUnit.takeIf { it != "none" },
            scaleRate = priceAdsParams.scaleRate,
            bidLifeTimeMillis = priceAdsParams.bidLifetime,
            netPartners = priceAdsParams.netPartners,
            isRenderInFeedEnabled = priceAdsParams.renderInFeed,
            isCustomExpiredCreativesEnabled = priceAdsParams.customExpiredCreativesEnabled,
            adVisibilityMinPercentage = priceAdsParams.adVisibilityMinPercentage.toInt(),
            nativeAdSourceType = nativeAdSourceType
        )
    }

    /**
     * configId comes from resolveFcConfigIdForType, which reads the same params object as each
     * branch. This means the flag, id and lifetime for a source type always come from one
     * experiment.
     */
    public fun createPrebidBidParams(nativeAdSourceType: AdSourceType): PrebidNativeMRECConfig {
        return when (nativeAdSourceType) {
            NativeAdSource,
            NativeAdSourceDefault -> {
                val prebidMRECParams = appExperimentsHelper.prebidNativeMRECBrareRoParams
                PrebidNativeMRECConfig(
                    isEnabled = prebidMRECParams.isExpEnabled,
                    configId = resolveFcConfigIdForType(nativeAdSourceType),
                    bidLifeTimeMillis = prebidMRECParams.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
            CommentsAdSource,
            CommentsRepliesAdSource -> {
                val prebidMRECParams = appExperimentsHelper.prebidNativeCommentsMRECBrareRoParams
                PrebidNativeMRECConfig(
                    isEnabled = prebidMRECParams.isExpEnabled()
                            && isAdsEnabledForType(nativeAdSourceType),
                    configId = resolveFcConfigIdForType(nativeAdSourceType),
                    bidLifeTimeMillis = prebidMRECParams.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
        }
    }

    /**
     * Builds a PrebidNativeConfig for feed and comment sources alike. Feed sources take their id
     * from resolveFcConfigId, so the Facebook Prebid experiment can override it. Comment sources
     * read fcConfigId straight from the comments params and add the replies gate.
     */
    @Suppress("UnnecessaryVariable")
    public fun createPrebidCommentsBidParams(nativeAdSourceType: AdSourceType): PrebidNativeConfig {
        return when (nativeAdSourceType) {
            NativeAdSource,
            NativeAdSourceDefault -> {
                val priceAdsParams = appExperimentsHelper.prebidNativeBrareRoParams
                PrebidNativeConfig(
                    isEnabled = priceAdsParams.isExpEnabled,
                    configId = resolveFcConfigId(),
                    bidLifeTimeMillis = priceAdsParams.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
            CommentsAdSource,
            CommentsRepliesAdSource -> {
                val priceAdsParams = appExperimentsHelper.prebidNativeCommentsBrareRoParams
                PrebidNativeConfig(
                    isEnabled = priceAdsParams.isExpEnabled()
                            && isAdsEnabledForType(nativeAdSourceType),
                    configId = priceAdsParams.fcConfigId,
                    bidLifeTimeMillis = priceAdsParams.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
        }
    }

    /**
     * The NativeAdSource and NativeAdSourceDefault branches are identical apart from the type
     * passed through. Comments and replies use the comments MREC params plus the replies gate from
     * isAdsEnabledForType.
     */
    public fun createSmaatoBidParams(nativeAdSourceType: AdSourceType): SmaatoNativeMRECConfig {
        return when (nativeAdSourceType) {
            NativeAdSource -> {
                val priceAdsParams = appExperimentsHelper.smaatoNativeMRECBrareRoParams
                SmaatoNativeMRECConfig(
                    isEnabled = priceAdsParams.isExpEnabled(),
                    publisherId = priceAdsParams.publisherId,
                    adspaceId = priceAdsParams.adspaceId,
                    bidLifeTimeMillis = priceAdsParams.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
            CommentsAdSource,
            CommentsRepliesAdSource -> {
                val priceAdsParams = appExperimentsHelper.smaatoNativeCommentsMRECBrareRoParams
                SmaatoNativeMRECConfig(
                    isEnabled = priceAdsParams.isExpEnabled()
                            && isAdsEnabledForType(nativeAdSourceType),
                    publisherId = priceAdsParams.publisherId,
                    adspaceId = priceAdsParams.adspaceId,
                    bidLifeTimeMillis = priceAdsParams.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
            NativeAdSourceDefault -> {
                val priceAdsParams = appExperimentsHelper.smaatoNativeMRECBrareRoParams
                SmaatoNativeMRECConfig(
                    isEnabled = priceAdsParams.isExpEnabled(),
                    publisherId = priceAdsParams.publisherId,
                    adspaceId = priceAdsParams.adspaceId,
                    bidLifeTimeMillis = priceAdsParams.bidLifeTimeMillis,
                    nativeAdSourceType = nativeAdSourceType
                )
            }
        }
    }

}
