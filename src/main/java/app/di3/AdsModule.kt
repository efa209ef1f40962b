/*
 * Dagger module that builds the ad stack: each provider reads a criterion, config or experiment
 * object when it runs and returns either a working implementation or a no-op or fake one.
 * Dependencies that only the working branch needs are injected as Lazy and resolved only inside
 * that branch, so a disabled feature never constructs them. The SDK start-up path runs from
 * provideGoogleInitializer into provideMediationManager, whose SdkInitProvider then feeds
 * provideMediationInitializer's combined list. The on-start fullscreen loader, the two ad-action
 * providers and the bidding sources are wired from the same configs. Only the three @Singleton
 * providers keep their first choice for the component's lifetime.
 */
package app.di3

import dagger.Module
import javax.inject.Named
import javax.inject.Singleton
import dagger.Provides
import adblocker.AdBlockerAnalyticsController
import adblocker.RealAdBlockerAnalyticsController
import adblocker.AdBlockerExperimentChecker
import adblocker.NoOpAdBlockerAnalyticsController
import adcriteria.ApplovinBannersMediationV2Criterion
import adcriteria.PaidAdsCriterion
import adcriteria.PixalateInfoCriterion
import adcriteria.PixalatePrebidCriterion
import adcriteria.PrebidUserAgentCriterion
import ad.analytics.AdEventReporter
import quanofen.BasicAdNetworkInitializers
import quanofen.ExtraAdNetworkInitializers
import app.ad.admob.AdmobInterstitialConfig
import app.ads.interstitial.InterstitialAdHolder
import ads.interstitial.bidding.InterstitialBrareRoManager
import ads.positioning.AdsPositioningConfig
import ads.positioning2.AdsPositioningExperiment
import ads.positioning2.AdsPositioningResolver
import ads.autoopen.AdSdkInitializationCriterion
import ads.autoopen.AdTargetingProvider
import ads.autoopen.AppExperimentChecker
import adscore.MiteZaImpressionListenerProvider
import app.debugpanel.ads.AdsDebugPanelManager
import promo2.AppealStatus
import promo2.ContentAdsCriterion
import promo2.ContentAdsCriterionImpl
import app.analytics4.AdapterStatusTracker
import app.analytics4.AnalyticsEventSender
import app.analytics4.SdkInitTracker
import ads.autoopen.AppLeftStateController
import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import app.startup3.AppInitializer
import app.mibefen.MibeFenInitializer
import app.ad.appopen.AppOpenOnStartConfig
import app.ads.appopen.AppOpenAdHolder
import ads.banner.state.AdStateStore
import app.logging.SoftAssertions
import auth.AuthSessionManager
import bids.BidsComparator
import bids.BidsValidator
import bids.BidsValidatorImpl
import bidding.factory.AppExperimentBiddingFactory
import biddingsavers.BiddingInterstitialAdSaver
import dagger.Lazy
import com.google.gson.Gson
import app.privacy.consent.ConsentStateProvider
import ads.fullscreen.FullscreenAdGate
import ads.state.AdStateProvider
import debug.DebugToggle
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.settings.swap.AppSettingsManager
import ads.nativefunpub.BooleanFlagsSource
import ads3.AppFlavor
import app.analytics5.AdLoadAnalytics
import network.connectivity.ConnectivityInfoProvider
import app.ads3.ExperimentsFlags
import app.analytics.ads.AdInterstitialTracker
import ads.interstitial.AdGeoEdgeHandler
import ads.interstitial.MibeFenInterstitialHandler
import ads.interstitial.NoOpAdGeoEdgeHandler
import app.geo.request.LastGeoLocationHolder
import ads.initializers.AdmobInitializer
import ads.bidding3.BiddingSources
import ads.bidding3.InterstitialBidding
import ads.sdkinit.CombinedInitializer
import ads.sdkinit.MapSdkInitProvider
import ads.sdkinit.SdkInitProvider
import app.installation.InstallationManager
import interstitialaction.InterstitialActionCriterion
import app.ads6.AdController
import app.ads6.AdStateListener
import app.ads.impl.NoOpAdsController
import app.ads.impl.NoOpAdsListener
import app.ads.state.AdStateController
import app.ads.state.RetryStateHolder
import ads.miteza.bidding.AdPlacementResolver
import app.interstitial.InterstitialOnStartConfig
import interstitialconfig.MaxInterstitialConfig
import maxsavers.MaxInterstitialAdSaver
import mobi.garlavel.app.ab.ads.BiddingExperimentHelper
import mobi.garlavel.prebid.api.data.AntifraudApi
import mobi.garlavel.rest.retrofit.Retrofit
import ads.fullscreen.FullscreenAdShowingManager
import interstitial.onstart.cache.AdOnStartCacheLoader
import interstitial.onstart.cache.AppOpenAdmobCacheLoader
import interstitial.onstart.cache.FakeAdOnStartCacheLoader
import interstitial.onstart.cache.InterstitialAdmobCacheLoader
import interstitial.onstart.cache.InterstitialIronSourceCacheLoader
import interstitial.onstart.cache.InterstitialMaxCacheLoader
import interstitial.InterstitialInFeedController
import interstitial.CooldownTimer
import interstitial.InterstitialStartSettings
import interstitial.InterstitialInFeedShowManager
import pixalatepostbid.NoOpPixalatePostbidAnalytics
import postbid.PixalatePostbidAnalytics
import pixalatepostbid.PixalatePostbidAnalyticsImpl
import pixalateprebid.NoOpPixalatePrebidController
import pixalateprebid.PixalateAnalyticsWrapper
import app.prebid.PixalatePrebidController
import app.prebid.PixalatePrebidControllerImpl
import app.prefs.AppPreferences
import pricing.PriceMapper
import app.privacy.PrivacyController
import app.registry.ComponentRegistry
import app.activityresult.InitializationRunner
import ads.applovin.AppLovinSdkInitializer
import ads.applovin.MiteZaInitializer
import ads.applovin.LevelPlayInitializer
import ads.applovin.SdkInitializer
import app.features.profile.PaidSubscriptionCriterion
import ads.analytics2.AdTrackingOptions
import ads.waterfall.EmptyWaterfallFactory
import ads.waterfall.KeywordsWaterfallFactory
import ads.waterfall.WaterfallEntryMapper
import ads.waterfall.WaterfallFactory

/**
 * Open class with a protected open factory, so a subclass module can return a different
 * ContentAdsCriterion while inheriting every other binding unchanged.
 */
@Module
open class AdsModule {

    @Provides
    @Singleton
    fun provideInterstitialActionCallbacks(interstitialActionCriterion: InterstitialActionCriterion): AdStateListener {
        // Enabled gives a RetryStateHolder, which matches the AdStateController chosen by the next
        // provider for the same flag; disabled gives the no-op listener.
        return if (interstitialActionCriterion.isEnabled) RetryStateHolder() else NoOpAdsListener()
    }

    @Provides
    @Singleton
    fun provideInterstitialAction(interstitialActionCriterion: InterstitialActionCriterion): AdController {
        return if (interstitialActionCriterion.isEnabled) AdStateController() else NoOpAdsController()
    }

    @Provides
    fun provideAdOnStartManager(
        experimentManager: InterstitialStartSettings,
        adOnStartCacheLoader: AdOnStartCacheLoader,
        cooldownManager: CooldownTimer,
        appLeftStateMachine: AdStateStore
    ): InterstitialInFeedController =
        InterstitialInFeedShowManager(experimentManager, adOnStartCacheLoader, cooldownManager, appLeftStateMachine)

    /**
     * The value is not built from injected dependencies. It is read from the global
     * ComponentRegistry each time it is injected, outside Dagger's own object graph.
     */
    @Provides
    fun provideAnalytics(): AppLeftStateController =
        ComponentRegistry.cacheRegistryInstance.cacheAnalytics

    @Provides
    fun provideAdsCriterion(adsCriterionApi: AppealStatus): ContentAdsCriterion =
        createAdsCriterion(adsCriterionApi)

    /**
     * The default implementation wraps the AppealStatus that provideAdsCriterionApi builds.
     */
    protected open fun createAdsCriterion(adsCriterionApi: AppealStatus): ContentAdsCriterion = ContentAdsCriterionImpl(adsCriterionApi)

    /**
     * Unscoped: every injection creates a new PaidAdsCriterion around the paid-subscription
     * criterion and the auth session.
     */
    @Provides
    fun provideAdsCriterionApi(
        paidSubscriptionCriterion: PaidSubscriptionCriterion,
        authSessionManager: AuthSessionManager
    ): AppealStatus = PaidAdsCriterion(paidSubscriptionCriterion, authSessionManager)

    /**
     * Exposes the debug panel manager under a second type. Since provideDebugPanel is unscoped,
     * this is a fresh manager, not one shared with other injection sites.
     */
    @Provides
    fun provideAdsTestMode(adsTestModeManager: AdsDebugPanelManager): BooleanFlagsSource = adsTestModeManager

    /**
     * Every platform dependency is Lazy, so when the criterion is off none of Context,
     * InstallationManager, AdStateProvider or TelephonyManager is resolved for this provider.
     */
    @Provides
    fun providePixalateInfo(
        context: Lazy<Context>,
        pixalateCriterion: PixalateInfoCriterion,
        installation: Lazy<InstallationManager>,
        dispatchersProvider: Lazy<AdStateProvider>,
        telephonyManager: Lazy<TelephonyManager>
    ): PixalatePostbidAnalytics {
        // invoke() is evaluated on each injection because the method is unscoped. For example,
        // false returns the no-op analytics and the four Lazy wrappers are never read.
        return if (pixalateCriterion.invoke()) {
            // The criterion supplies the identifier and two switches, and the installation's
            // secureId is read once here, at construction time.
            PixalatePostbidAnalyticsImpl(
                pixalateCriterion.getIdentifier(),
                pixalateCriterion.pixalatePostbidHeaderCriterion(),
                pixalateCriterion.sendPixalateCriterion(),
                context.get(),
                installation.get().secureId,
                dispatchersProvider.get(),
                telephonyManager.get()
            )
        } else {
            // Returned whenever invoke() is false; it takes no arguments.
            NoOpPixalatePostbidAnalytics()
        }
    }

    /**
     * Same on/off pattern as the postbid provider: all collaborators are Lazy and are resolved
     * only when the prebid criterion is on.
     */
    @Provides
    fun providePixalateManager(
        pixalateCriterion: PixalatePrebidCriterion,
        innerEventsTracker: Lazy<AnalyticsEventSender>,
        telephonyManager: Lazy<TelephonyManager>,
        context: Lazy<Context>,
        retrofit: Lazy<Retrofit>,
        coroutinesDispatchersProvider: Lazy<AdStateProvider>,
        gson: Lazy<Gson>
    ): PixalatePrebidController {
        // Checked again on every injection because the method is unscoped.
        return if (pixalateCriterion.invoke()) {
            // Retrofit is passed inside a lambda rather than resolved here, so building the
            // controller does not touch Retrofit. The AntifraudApi is fetched only when the
            // controller invokes the lambda.
            PixalatePrebidControllerImpl(
                context.get(),
                PixalateAnalyticsWrapper(innerEventsTracker.get()),
                telephonyManager.get(),
                gson.get(),
                { getAntifraudApi(retrofit) },
                coroutinesDispatchersProvider.get()
            )
        } else {
            // Chosen when the prebid criterion is off; Retrofit, Gson and the events tracker are
            // then never created.
            NoOpPixalatePrebidController()
        }
    }

    // The API is taken from the lazily created Retrofit service on first use
    private fun getAntifraudApi(provider: Lazy<Retrofit>): AntifraudApi = provider.get().rest.value

    @Provides
    @Singleton
    fun provideInterstitialAdManager(
        maxInterstitialConfig: MaxInterstitialConfig,
        appOpenSeparatedActivityConfig: AppOpenOnStartConfig,
        admobInterstitialConfig: AdmobInterstitialConfig,
        admobInterstitialAdSaver: InterstitialAdHolder,
        interstitialOnStartManager: Lazy<FullscreenAdShowingManager>,
        fullscreenAdAnalytics: Lazy<AdLoadAnalytics>,
        watchdogAdManager: Lazy<AppLeftStateController>,
        dispatchersProvider: Lazy<AdStateProvider>,
        maxInterstitialAdSaver: Lazy<MaxInterstitialAdSaver>,
        admobAppOpenAdSaver: Lazy<AppOpenAdHolder>,
        admobInterstitialSeparatedActivityConfig: AdmobInterstitialConfig,
        adOnStartCooldownManager: Lazy<FullscreenAdGate>,
        pixalatePrebidController: Lazy<PixalatePrebidController>,
        geoEdgeInterstitialController: Lazy<AdGeoEdgeHandler>,
        adsDisableManager: ContentAdsCriterion,
        applicationController: AppInitializer,
        brareRoManager: InterstitialBrareRoManager,
        brareRoControllerV3: InterstitialBidding,
        biddingInterstitialAdSaver: BiddingInterstitialAdSaver,
        ironSourceInterstitialSeparatedActivityConfig: InterstitialOnStartConfig,
        ironSourceInterstitialAdSaver: Lazy<app.ads.interstitial2.InterstitialAdHolder>
    ): AdOnStartCacheLoader {
        return if (adsDisableManager.isAdsEnabled()) {
            FakeAdOnStartCacheLoader()
        } else if (maxInterstitialConfig.isEnabled() && maxInterstitialConfig.isCacheEnabled()) {
            // Only the Max loader also receives the bidding saver, both BrareRo bidding managers,
            // the geo-edge handler and the application initializer.
            InterstitialMaxCacheLoader(
                maxInterstitialConfig,
                dispatchersProvider.get(),
                fullscreenAdAnalytics.get(),
                interstitialOnStartManager.get(),
                watchdogAdManager.get(),
                maxInterstitialAdSaver.get(),
                biddingInterstitialAdSaver,
                adOnStartCooldownManager.get(),
                pixalatePrebidController.get(),
                geoEdgeInterstitialController.get(),
                brareRoManager,
                brareRoControllerV3,
                applicationController
            )
        } else if (appOpenSeparatedActivityConfig.isAdAllowed) {
            // The app-open loader uses the app-open saver and the shared analytics, gate and
            // prebid controller. It is not given the application initializer.
            AppOpenAdmobCacheLoader(
                appOpenSeparatedActivityConfig,
                dispatchersProvider.get(),
                fullscreenAdAnalytics.get(),
                interstitialOnStartManager.get(),
                watchdogAdManager.get(),
                admobAppOpenAdSaver.get(),
                adOnStartCooldownManager.get(),
                pixalatePrebidController.get()
            )
        } else if (admobInterstitialSeparatedActivityConfig.isEnabled()) {
            // The branch is gated by the separated-activity AdMob config, while the loader itself
            // is constructed with the other injected AdMob config and the non-Lazy AdMob holder.
            InterstitialAdmobCacheLoader(
                admobInterstitialConfig,
                dispatchersProvider.get(),
                fullscreenAdAnalytics.get(),
                interstitialOnStartManager.get(),
                watchdogAdManager.get(),
                admobInterstitialAdSaver,
                adOnStartCooldownManager.get(),
                pixalatePrebidController.get()
            )
        } else if (ironSourceInterstitialSeparatedActivityConfig.isAdEnabled) {
            // Uses the InterstitialAdHolder from the interstitial2 package, a different type from
            // the AdMob holder with the same simple name.
            InterstitialIronSourceCacheLoader(
                ironSourceInterstitialSeparatedActivityConfig,
                dispatchersProvider.get(),
                fullscreenAdAnalytics.get(),
                interstitialOnStartManager.get(),
                watchdogAdManager.get(),
                ironSourceInterstitialAdSaver.get(),
                adOnStartCooldownManager.get(),
                pixalatePrebidController.get(),
                applicationController
            )
        } else {
            // Reached when no config matches. The result is the same fake loader type used by the
            // first branch, and no Lazy dependency is resolved.
            FakeAdOnStartCacheLoader()
        }
    }

    /**
     * Unscoped, so isEnabled is read on each injection.
     */
    @Provides
    fun provideAdKeywords(
        adKeywordsMapper: WaterfallEntryMapper,
        maxInterstitialConfig: MaxInterstitialConfig
    ): WaterfallFactory {
        // Only isEnabled is checked here, not the cache flag. Keyword waterfalls can therefore be
        // active even when the on-start loader is not the Max one.
        return if (maxInterstitialConfig.isEnabled()) KeywordsWaterfallFactory(adKeywordsMapper) else EmptyWaterfallFactory()
    }

    /**
     * Binds AdTargetingProvider as AdTrackingOptions, built from the auth session, the last known
     * geo location and the privacy controller.
     */
    @Provides
    fun provideAdSafety(
        authSessionManager: AuthSessionManager,
        lastGeoLocationHolder: LastGeoLocationHolder,
        privacyController: PrivacyController
    ): AdTrackingOptions = AdTargetingProvider(authSessionManager, lastGeoLocationHolder, privacyController)

    @Provides
    @Named("provideBidsValidatorAlt")
    fun provideBidsValidatorAlt(
        bidsComparator: BidsComparator,
        validator: BidsValidator
    ): BidsValidatorImpl {
        // Returns a fresh validator combining the comparator and the base validator.
        return BidsValidatorImpl(bidsComparator, validator)
    }


    /**
     * Counterpart to the Alt binding; the name only separates the two injection points.
     */
    @Provides
    @Named("provideBidsValidator")
    fun provideBidsValidator(
        bidsComparator: BidsComparator,
        validator: BidsValidator
    ): BidsValidatorImpl {
        // A new instance per injection, independent of the Alt one.
        return BidsValidatorImpl(bidsComparator, validator)
    }

    /**
     * Builds an ordered list of initializers from the current flags and wraps it in one
     * CombinedInitializer, so callers run a single InitializationRunner.
     */
    @Provides
    fun provideMediationInitializer(
        application: Application,
        initializerProvider: SdkInitProvider,
        gdprConsentController: ConsentStateProvider,
        appExperimentsHelper: ExperimentSettings,
        applovinBannersMediationV2Criterion: ApplovinBannersMediationV2Criterion,
        ironSourceMediationCriterion: AdPlacementResolver,
        applovinNativeAdsCriterion: AdsPositioningResolver,
        miteZaImpressionListenerProvider: MiteZaImpressionListenerProvider,
        maxInCommentsConfig: AdsPositioningExperiment,
        maxInterstitialConfig: MaxInterstitialConfig,
        miteZaConnectionInfoProvider: ConnectivityInfoProvider,
        safetyAdCriterion: AppExperimentChecker,
        geoEdgeProtectionCriterion: ExperimentsFlags,
        adSdkInitializationCriterion: AdSdkInitializationCriterion
    ): InitializationRunner {
        // Mutable while flags decide membership; it is copied with toList() before being returned.
        val initializers = mutableListOf<InitializationRunner>()
        // Added first and unconditionally, with its own consent stream, impression listener and
        // connectivity provider.
        initializers.add(
            MiteZaInitializer(
                gdprConsentController.observeConsentState(),
                miteZaImpressionListenerProvider.impressionListener(),
                miteZaConnectionInfoProvider
            )
        )
        // Also unconditional. It wraps the SdkInitProvider from provideMediationManager, and
        // shouldInitialize() is evaluated now rather than when the initializer runs.
        initializers.add(
            SdkInitializer(
                initializerProvider,
                adSdkInitializationCriterion.shouldInitialize()
            )
        )
        // hasAdUnit() is read once here and reused below to choose between the LevelPlay and
        // AppLovin set-ups.
        val adLevelPlayInitCriterion = ironSourceMediationCriterion.hasAdUnit()
        // An enabled safety criterion suppresses LevelPlay here and AppLovin below. For example,
        // with hasAdUnit true and safety off, LevelPlay is added with the resolved unit id.
        if (adLevelPlayInitCriterion && !safetyAdCriterion.isEnabled) {
            // The last constructor argument is the literal false.
            initializers.add(
                LevelPlayInitializer(
                    application,
                    gdprConsentController.observeConsentState(),
                    ironSourceMediationCriterion.resolveAdUnitId(),
                    false
                )
            )
        }

        // AppLovin is considered only when at least one of the four Max-related flags is on;
        // otherwise no AppLovin initializer is added at all.
        if (maxInterstitialConfig.isEnabled() || applovinBannersMediationV2Criterion.isEnabled() ||
            applovinNativeAdsCriterion.shouldShowAds() || maxInCommentsConfig.isEnabled
        ) {
            // AppLovin is set up only when LevelPlay mediation is not used
            if (!adLevelPlayInitCriterion && !safetyAdCriterion.isEnabled) {
                // Priority follows the order of the branches. For example, with Max interstitial
                // off and banners V2 on, the key comes from the banners V2 experiment even if
                // native ads are also on.
                val sdkKey = when {
                    maxInterstitialConfig.isEnabled() -> maxInterstitialConfig.sdkKey
                    applovinBannersMediationV2Criterion.isEnabled() -> appExperimentsHelper.maxAdsBannersV2Experiment.sdkKey
                    // For native ads, the value from getLayout() is used as the SDK key, as
                    // written.
                    applovinNativeAdsCriterion.shouldShowAds() -> applovinNativeAdsCriterion.getLayout()
                    else -> maxInCommentsConfig.layout
                }
                // Receives the same consent stream as the other initializers and the key chosen
                // above.
                initializers.add(
                    AppLovinSdkInitializer(
                        application,
                        gdprConsentController.observeConsentState(),
                        sdkKey
                    )
                )
            }
        }
        // A null key skips MibeFen and records a soft assertion instead of throwing, so the
        // remaining initializers are still combined and returned.
        if (geoEdgeProtectionCriterion.isExperimentsEnabled()) {
            // The current experiment variant serves as the MibeFen API key.
            val key = geoEdgeProtectionCriterion.getCurrentVariant()
            if (key != null)
                initializers.add(
                    MibeFenInitializer(application, key)
                )
            else
                SoftAssertions.fail("Api key is null")
        }
        // The list holds MiteZa first, then the provided initializer, then LevelPlay or AppLovin
        // (never both), then MibeFen. toList() hands over a read-only snapshot of that order.
        return CombinedInitializer(initializers.toList())
    }


    /**
     * Unscoped; the Max enabled flag and its bidding config are read on each injection and passed
     * as values.
     */
    @Provides
    fun provideBiddingManager(
        context: Context,
        @Named("features") featuresManager: AppSettingsManager,
        adInnerEventsTracker: AdEventReporter,
        priceMapper: PriceMapper,
        biddingExperimentHelper: BiddingExperimentHelper,
        maxInterstitialConfig: MaxInterstitialConfig,
        configMapper: AppExperimentBiddingFactory
    ): BiddingSources {
        // Argument order differs from the parameter list: configMapper is passed before
        // biddingExperimentHelper.
        return BiddingSources(
            context,
            featuresManager,
            adInnerEventsTracker,
            priceMapper,
            configMapper,
            biddingExperimentHelper,
            maxInterstitialConfig.isEnabled(),
            maxInterstitialConfig.biddingConfig()
        )
    }

    /**
     * The real controller is Lazy, so it is constructed only when the experiment checker reports
     * enabled.
     */
    @Provides
    fun provideAdBlockerAnalytics(
        adBlockerAnalyticsController: Lazy<RealAdBlockerAnalyticsController>,
        adBlockerAnalyticsCriterion: AdBlockerExperimentChecker
    ): AdBlockerAnalyticsController {
        // The checker is read on each injection; when disabled, a new no-op controller is
        // returned.
        return if (adBlockerAnalyticsCriterion.isEnabled()) {
            adBlockerAnalyticsController.get()
        } else NoOpAdBlockerAnalyticsController()
    }

    /**
     * Unscoped; provideMediationManager consumes the result.
     */
    @Provides
    fun provideGoogleInitializer(
        context: Context,
        gdprConsentController: ConsentStateProvider,
        appFeaturesHelper: FeatureSettings,
        prefs: AppPreferences,
        admobAdapterStatusTrackerImpl: AdapterStatusTracker,
        sdkInitializationTimeTrackerImpl: SdkInitTracker
    ): AdmobInitializer {
        prefs.getBoolean2("prefs.debug_panel.adsDeubgPanel.google.enabled", false)
        // Built with the consent stream, the literal null as the third argument, the
        // fixGoogleInitialization flag and both trackers.
        return AdmobInitializer(
            context,
            gdprConsentController.observeConsentState(),
            null,
            appFeaturesHelper.fixGoogleInitialization.isEnabled,
            admobAdapterStatusTrackerImpl,
            sdkInitializationTimeTrackerImpl
        )
    }

    /**
     * Chooses an initializer set by app flavor and turns it into a MapSdkInitProvider, which
     * provideMediationInitializer wraps.
     */
    @Provides
    fun provideMediationManager(
        application: Application,
        gdprConsentController: ConsentStateProvider,
        privacyController: PrivacyController,
        inHouseNativeCriterion: AdsPositioningConfig,
        prebidUserAgentFsCriterion: PrebidUserAgentCriterion,
        googleInitializer: AdmobInitializer,
        appExperimentsHelper: ExperimentSettings,
        appFeaturesHelper: FeatureSettings,
        prefs: Lazy<AppPreferences>
    ): SdkInitProvider {
        // Read at provision time, so the flavor in effect then decides the network set.
        val adInfoCriterion = AppFlavor.currentFlavor()
        val initializers = when (adInfoCriterion) {
            // IDP uses the extra initializers; every other flavor falls back to the basic set.
            AppFlavor.IDP -> ExtraAdNetworkInitializers()
            else -> BasicAdNetworkInitializers()
        }

        // This debug-panel preference defaults to false when unset, so Nimbus stays off unless it
        // has been switched on.
        val nimbusShouldBeEnabled =
            prefs.get().getBoolean2("prefs.debug_panel.adsDeubgPanel.nimbus.enabled", false)

        // Read through the same Lazy preferences; Dagger's Lazy returns the same AppPreferences
        // instance on each get().
        val graviteShouldBeEnabled =
            prefs.get().getBoolean2("prefs.debug_panel.adsDeubgPanel.gravite.enabled", false)

        // The created initializers and the network list come from the same initializer set, so the
        // map and the network list stay aligned. The eighth argument is the literal false.
        return MapSdkInitProvider(
            initializers.createQuanoFen(
                application,
                gdprConsentController,
                privacyController,
                inHouseNativeCriterion,
                prebidUserAgentFsCriterion,
                googleInitializer,
                appFeaturesHelper.appodealCacheSize,
                false,
                appExperimentsHelper.prebidVastSdkRendering,
                nimbusShouldBeEnabled,
                graviteShouldBeEnabled
            ),
            initializers.getNetworks()
        )
    }

    /**
     * Unscoped: each request, including the BooleanFlagsSource binding, creates a new manager over
     * the same preferences and toggle.
     */
    @Provides
    fun provideDebugPanel(prefs: AppPreferences, debugPanelCriterion: DebugToggle): AdsDebugPanelManager =
        AdsDebugPanelManager(prefs, debugPanelCriterion)

    /**
     * The analytics tracker is Lazy, so it is created only when the inter-ad geo-edge check is on.
     */
    @Provides
    fun provideGeoEdgeController(
        geoEdgeProtectionCriterion: ExperimentsFlags,
        geoEdgeAnalytics: Lazy<AdInterstitialTracker>
    ): AdGeoEdgeHandler {
        // isNeedShowInterBlockedAd() is read once at construction and passed to the handler. When
        // inter-ad protection is off, a no-op handler is returned instead.
        return if (geoEdgeProtectionCriterion.isInterAdEnabled()) MibeFenInterstitialHandler(
            geoEdgeAnalytics.get(),
            geoEdgeProtectionCriterion.isNeedShowInterBlockedAd()
        ) else NoOpAdGeoEdgeHandler()
    }

    companion object
}
