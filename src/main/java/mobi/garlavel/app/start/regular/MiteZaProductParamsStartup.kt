/*
 * Copies experiment and feature values into the SdkSettings and AdCacheLifetimes objects at
 * startup. It is a main-process-only startup, initialized lazily, that lists FeaturesStartup and
 * ExperimentsStartup as dependencies. Init's performInit starts three child coroutines inside
 * coroutineScope: one deactivates experiments, one fills SdkSettings through applyConfig, and one
 * sets cache lifetimes through applyTimeouts. coroutineScope suspends until all three finish, and
 * a failure in one cancels the others and is rethrown. The three run concurrently, so their order
 * is not fixed; applyConfig writes only SdkSettings and applyTimeouts only AdCacheLifetimes.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import ads.cache.AdCacheLifetimes
import ads.positioning2.AdsPositioningExperiment
import ads.GeoEdgeSettings
import ads.SdkSettings
import android.content.Context
import app.bidding.BidderTokenCache
import com.miteza.nativeads.FacebookNativeEvent
import deactivation.DeactivatedExperimentsManager
import app.ads3.ExperimentsFlags
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import initialization.Initializer
import ads3.InteractorLocator
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import interstitialconfig.MaxInterstitialConfig
import ads.criteria.BannerMediationCriterion
import mobi.garlavel.app.ab.ads.BiddingExperimentHelper
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import ads.positioning.AdsPositioningConfig
import app.startup2.Component
import app.utils.FileSizeUnit

class MiteZaProductParamsStartup(context: Context, init: () -> Init) : LazyMainProcessOnlyStartup(context, init) {

    private val startupDependencies: List<Class<out Component>> = listOf(
        FeaturesStartup::class.java,
        ExperimentsStartup::class.java
    )

    class Init @Inject constructor(
        private val biddingExperimentHelper: BiddingExperimentHelper,
        private val appFeaturesHelper: FeatureSettings,
        private val appExperimentsHelper: ExperimentSettings,
        private val inHouseNativeCriterion: AdsPositioningConfig,
        private val inHouseBannerMediationCriterion: BannerMediationCriterion,
        private val maxInCommentsConfig: AdsPositioningExperiment,
        private val deactivatedExperimentsManager: DeactivatedExperimentsManager,
        private val facebookBiddingTokenProvider: BidderTokenCache,
        private val geoEdgeProtectionCriterion: ExperimentsFlags,
        private val maxInterstitialConfig: MaxInterstitialConfig
    ) : Initializer {

        override suspend fun performInit() {
            coroutineScope {
                launch {
                    deactivatedExperimentsManager.deactivateExperiments()
                }
                launch {
                    // The parameter is always the shared SdkSettings object, so each assignment in
                    // applyConfig changes process-wide state rather than a local copy.
                    val sdkSettings = SdkSettings
                    applyConfig(sdkSettings)
                }
                launch {
                    applyTimeouts()
                }
            }
        }

        private fun applyConfig(sdkSettings: SdkSettings) {
            // Connect and read timeouts come from the bidding helper. The write timeout takes the
            // interstitial config's custom value only when that is enabled, and otherwise the
            // default held by SdkSettings.
            val connectTimeout = biddingExperimentHelper.creativesRequestTimeoutMillis
            sdkSettings.connectTimeoutMs = connectTimeout
            sdkSettings.readTimeoutMs = biddingExperimentHelper.biddingExperimentWaterfallTimeoutMillis
            sdkSettings.writeTimeoutMs = if (maxInterstitialConfig.isCustomTimeoutEnabled) maxInterstitialConfig.customTimeoutMs else sdkSettings.defaultWriteTimeoutMs
            sdkSettings.sdkEnabled = appFeaturesHelper.facebookNativeAdImageSize.isEnabled
            sdkSettings.lastRequestTime = appFeaturesHelper.facebookNativeAdImageSize.maxImageSize
            sdkSettings.retryDelays = appFeaturesHelper.nativeAdRetryTimeParams.retryTimeArrayInMillis
            sdkSettings.rewardedEnabled = inHouseNativeCriterion.shouldShowAds()
            sdkSettings.logEnabled = appExperimentsHelper.nativeAdsInCommentsParams.isAutoplayEnabled
            sdkSettings.bannerEnabled = appExperimentsHelper.clickVsPauseOnVast.isVariantBEnabled
            sdkSettings.debugEnabled = appExperimentsHelper.maxAdsBannersV2Experiment.isNotVariantA()
            sdkSettings.nativeEnabled = appExperimentsHelper.ironSourceBannerExperiment.isExpEnabled
            sdkSettings.testModeEnabled = maxInCommentsConfig.isEnabled
            sdkSettings.interstitialEnabled = inHouseBannerMediationCriterion.isOtherEnabled
            sdkSettings.geoEdgeEnabled = appFeaturesHelper.correctSizeBannerMrecParams.isEnabled
            sdkSettings.showBlockedAd = appFeaturesHelper.correctSizeBannerMrecParams.isOnlyForPrebid
            // GeoEdge settings are assigned only while the experiment is on. Otherwise SdkSettings
            // keeps whatever it already holds. The primary entry always passes true as its second
            // argument, while the secondary takes the native blocked-ad flag.
            if (geoEdgeProtectionCriterion.isExperimentsEnabled()) {
                sdkSettings.primaryGeoEdgeSettings = GeoEdgeSettings(
                    geoEdgeProtectionCriterion.isBannerAdEnabled(),
                    true,
                    geoEdgeProtectionCriterion.getBannerSampleRate()
                )
                sdkSettings.secondaryGeoEdgeSettings = GeoEdgeSettings(
                    geoEdgeProtectionCriterion.isNativeAdEnabled(),
                    geoEdgeProtectionCriterion.isNeedShowNativeBlockedAd(),
                    geoEdgeProtectionCriterion.getNativeSampleRate()
                )
            }
            sdkSettings.appKey = appExperimentsHelper.prebidServerLiveExperiment.customUrl
            sdkSettings.userId = appExperimentsHelper.prebidServerLiveExperiment.cacheUrl
            sdkSettings.deviceId = appExperimentsHelper.prebidInitializationAccountIdParams.accountId
            sdkSettings.region = InteractorLocator.getInteractor().region
            // Only when the Facebook bidding variant is not A does userAgentProvider become a
            // lambda that reads the cached bidding token each time it is invoked, and appVersion
            // get FacebookNativeEvent's canonical name. For variant A both keep their earlier
            // values. adsEnabled, on the next statement, is written in both cases from the same
            // check.
            if (appExperimentsHelper.facebookPrebidBidding.isNotVariantA()) {
                sdkSettings.userAgentProvider = { getFacebookBiddingToken() }
                sdkSettings.appVersion = FacebookNativeEvent::class.java.canonicalName!!
            }
            sdkSettings.adsEnabled = appExperimentsHelper.facebookPrebidBidding.isNotVariantA()
            // The minimum delay, maximum delay and file size limit are copied only when the VAST
            // settings are enabled, with maxVideoSizeMb converted to bytes through
            // FileSizeUnit.MB; when disabled they keep earlier values.
            appFeaturesHelper.vastVideoSettingsParams.let {
                if (it.isEnabled) {
                    sdkSettings.minDelayMs = it.bitrateLow
                    sdkSettings.maxDelayMs = it.bitrateHigh
                    sdkSettings.maxFileSize = FileSizeUnit.MB.toBytes(it.maxVideoSizeMb)
                }
            }
            sdkSettings.videoEnabled = appFeaturesHelper.prebidCustomCreative.isEnabled
            sdkSettings.privacyEnabled = appFeaturesHelper.facebookClearDelay.isEnabled
            val feedRenderingExperiment = appExperimentsHelper.facebookHorizontalFeedRenderingV2Enabled
            sdkSettings.initialized = feedRenderingExperiment.isNotVariantA()
            // consentGiven takes the destroy-on-main-thread flag only when
            // SdkSettings.isInitialized is true, and otherwise false. It is read after initialized
            // has been assigned from the feed rendering variant on the line above, so keep these
            // two steps in this order.
            sdkSettings.consentGiven =
                if (sdkSettings.isInitialized) {
                    feedRenderingExperiment.isDestroyOnMainThreadEnabled
                } else {
                    false
                }
            // sessionId is replaced only when the MRAID settings are enabled; otherwise it keeps
            // its earlier value.
            if (appFeaturesHelper.amazonMraidSettings.isEnabled) {
                sdkSettings.sessionId = appFeaturesHelper.amazonMraidSettings.mraidVersions
            }
        }

        // Invoked through the userAgentProvider lambda, so the token is read from the cache when
        // the provider is called, not at startup, and may be null.
        private fun getFacebookBiddingToken(): String? {
            return facebookBiddingTokenProvider.getCachedToken()
        }

        // Each network's lifetime falls back to the common lifetime when its own is not activated.
        private fun applyTimeouts() {
            val customLifetimeExperiment = appExperimentsHelper.nativeAdCustomLifetimeExperiment
            // When the experiment is off, nothing in AdCacheLifetimes is written, not even
            // customLifetimesEnabled.
            if (!customLifetimeExperiment.isExpEnabled) return
            AdCacheLifetimes.customLifetimesEnabled = true
            // Lifetimes arrive in minutes and are stored in milliseconds: a common lifetime of 30
            // gives 1,800,000.
            val defaultLifetime = TimeUnit.MINUTES.toMillis(customLifetimeExperiment.commonLifetimeMin)
            AdCacheLifetimes.defaultLifetime = defaultLifetime
            // For example, with Amazon MREC activated at 5 minutes, primaryLifetime becomes
            // 300,000; without activation it equals defaultLifetime.
            AdCacheLifetimes.primaryLifetime = (
                if (customLifetimeExperiment.isAmazonMrecActivated) TimeUnit.MINUTES.toMillis(customLifetimeExperiment.amazonMrecLifetimeMin) else defaultLifetime
            )
            AdCacheLifetimes.secondaryLifetime = (
                if (customLifetimeExperiment.isAmazonVastActivated) TimeUnit.MINUTES.toMillis(customLifetimeExperiment.amazonVastLifetimeMin) else defaultLifetime
            )
            AdCacheLifetimes.adManagerLifetime = (
                if (customLifetimeExperiment.isGoogleActivated) TimeUnit.MINUTES.toMillis(customLifetimeExperiment.googleLifetimeMin) else defaultLifetime
            )
            AdCacheLifetimes.facebookLifetime = (
                if (customLifetimeExperiment.isFacebookActivated) TimeUnit.MINUTES.toMillis(customLifetimeExperiment.facebookLifetimeMin) else defaultLifetime
            )
            // otherLifetime is driven by the AppLovin fields of the experiment.
            AdCacheLifetimes.otherLifetime = (
                if (customLifetimeExperiment.isApplovinActivated) TimeUnit.MINUTES.toMillis(customLifetimeExperiment.applovinLifetimeMin) else defaultLifetime
            )
        }
    }

    override val dependencies: List<Class<out Component>>
        get() = startupDependencies
}
