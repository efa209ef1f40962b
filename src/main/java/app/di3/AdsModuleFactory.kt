/*
 * Builds, through Dagger, the ad objects an activity uses: banner controllers, the banner bidding
 * auction, fraud sensor reporting, interstitial loaders and their on-start display objects. Most
 * providers pick one implementation by checking config or criterion objects at provide time, and
 * fall back to a no-op, empty or default object. Each branch's own dependencies come in as
 * Provider or Lazy, so implementations on branches not taken are not built. The banner bidding
 * provider hands one BannerBiddingAuction to both a lifecycle observer and a source, so they share
 * its bids. The interstitial loader and BannerDisplay providers test the same configs in the same
 * order, so their choices match.
 */
package app.di3

import javax.inject.Named
import dagger.Module
import dagger.Provides
import mobi.garlavel.di.scope.ActivityScope
import ads.criteria.ApplovinBannersMediationV2Criterion
import ads.criteria.BannerHeaderBiddingCriterion
import ads.criteria.BannerMediationCriterion
import ads.criteria.FraudSensorCriterion
import ad.analytics.AdEventReporter
import ads.analytics2.AdEventListener
import ads.analytics2.AdManager
import ads.analytics2.AdTrackingOptions
import ads.autoopen.AdditionalNativeRendererRegister
import ads.autoopen.AppExperimentChecker
import ads.autoopen.AppLeftStateController
import ads.autoopen.AutoOpenAdListener
import ads.autoopen.AutoOpenBannerListener
import ads.autoopen.AdFactory
import ads.autoopen.BrareRoBannerAdFactory
import ads.autoopen.BannerValsaNorProvider
import ads.autoopen.DefaultBannerLoggerMode
import ads.autoopen.FeedAdsCriterion
import ads.autoopen.IdpBannerLoggerMode
import ads.bidding.banner.BannerKeywordsMapper
import ads.bidding2.BannerBiddingAuction
import ads.bidding3.BannerBrareRoSource
import ads.bidding3.InterstitialBidding
import ads.bidding6.BiddingEventListener
import ads.valsanor.ExperimentsOValsaNorAdapter
import ads.initializers.FraudSensorInitializer
import ads.interstitial.AdGeoEdgeHandler
import ads.interstitial.bidding.InterstitialBrareRoManager
import ads.interstitial.max.AdmobInterstitialLoader
import ads.interstitial.max.AppOpenAdmobLoader
import ads.interstitial.max.InterstitialIronSourceLoader
import ads.interstitial.max.InterstitialMaxLoader
import ads.state.AdStateProvider
import ads3.AppFlavor
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.ad.appopen.AppOpenOnStartConfig
import app.ad.appopen.AppOpenSeparatedActivityController
import app.ads.appopen.AppOpenAdHolder
import app.ads.bidding.BrareRoHandle
import app.ads.config.AdmobInterstitialConfigReader
import app.ads.config.AppOpenConfigReader
import app.ads.config.InterstitialDelayCalculator
import app.ads.fraudsensor.FraudSensor2
import app.ads.fraudsensor.FraudSensorReporter
import app.ads.impl.NoOpAdsAttachment
import app.ads.interstitial.InterstitialAdHolder
import app.ads.nativead2.BannerAdController
import app.ads.nativead2.BannerAdControllerImpl
import app.ads.nativead2.BannerAdSemaphore
import app.ads.nativead2.InHouseBannerAdsAnalytics
import app.ads.nativead2.NativeAdTimer
import app.ads.nativead2.NoOpBannerAdController
import app.ads.state.RealInterstitialInActionAdController
import app.ads6.AdHost
import app.analytics.ads.AdInterstitialTracker
import app.analytics5.AdLoadAnalytics
import app.banner.BannerDisplay
import app.banner.EmptyBannerDisplay
import app.debugpanel.ads.AdsDebugPanelManager
import app.debugpanel.ads.BannerAdapterFilter
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.interstitial.InterstitialOnStartConfig
import app.interstitial.InterstitialOnStartController
import app.interstitial3.DefaultInterstitialLoader
import app.interstitial3.InterstitialLoader
import app.prebid.PixalatePrebidController
import app.privacy.consent.ConsentStateProvider
import app.settings.swap.AppSettingsManager
import app.shorts.ShortsVisibilityChecker
import com.common.main.MenuActivity
import com.google.gson.Gson
import dagger.Lazy
import bidding2.BannerBiddingListener
import bidding2.BannerBrareRoObserver
import postbid.PixalatePostbidAnalytics
import feed.merge.ListenerHolder
import app.ad.admob.AdmobInterstitialConfig
import admobconfig.SeparatedInterstitialNeedShowCriterion
import interstitialconfig.MaxInterstitialConfig
import maxconfig.MaxInterstitialNeedShowManager
import pricing.PriceMapper
import mobi.garlavel.app.ab.ads.BiddingExperimentHelper
import ads.bids.BidsStorage
import promo2.ContentAdsCriterion
import javax.inject.Provider
import region.RegionManager
import biddingsaver.BiddingInterstitialAdSaver
import interstitialaction.InterstitialActionCriterion
import maxsaver.MaxInterstitialAdSaver

@Module
open class AdsModuleFactory {

    // Uses the mediated banner controller only when mediation is on and ads are not turned off.
    protected open fun createBannerAdController(
        bannerAdManagerBaseProvider: Provider<AdManager>,
        activityLifecycleProvider: Provider<Lifecycle>,
        logsBannerLoggerProvider: Provider<AutoOpenAdListener>,
        watchdogProvider: Provider<AutoOpenBannerListener>,
        bannerAdSemaphoreProvider: Provider<BannerAdSemaphore>,
        bannerAdListener: Lazy<AdEventListener>,
        contentProvider: Provider<ListenerHolder>,
        verticalFeedCriterion: Lazy<ShortsVisibilityChecker>,
        bannerMediationCriterion: BannerMediationCriterion,
        fragmentManager: Lazy<FragmentManager>,
        adsDisableManager: ContentAdsCriterion,
        noHideBannerWithNativeAdCriterion: Lazy<FeedAdsCriterion>
    ): BannerAdController {
        // Both checks are read once per call. Example: isEnabled() true and isAdsEnabled() false
        // gives the real controller. Any other pair, such as both true, gives
        // NoOpBannerAdController, and then none of the Provider or Lazy arguments is resolved.
        return if (bannerMediationCriterion.isEnabled() && !adsDisableManager.isAdsEnabled()){
            // Provider.get() can return a fresh instance on each call unless its binding is
            // scoped, while Lazy.get() caches its first value. Either way, each dependency is
            // resolved once here, only on this branch, and passed to the controller.
            BannerAdControllerImpl(
                bannerAdManagerBaseProvider.get(), activityLifecycleProvider.get(),
                logsBannerLoggerProvider.get(), watchdogProvider.get(), bannerAdSemaphoreProvider.get(),
                bannerAdListener.get(), contentProvider.get(), fragmentManager.get(),
                noHideBannerWithNativeAdCriterion.get()
            )
        }
        else NoOpBannerAdController()
    }

    /**
     * This provider has no scope, so each request reads AppFlavor.currentFlavor() again.
     */
    @Provides
    fun createLogsBannerLoggerMode(): AdditionalNativeRendererRegister {
        return when (AppFlavor.currentFlavor()){
            // The IDP flavor gets a new IdpBannerLoggerMode on each call. Every other flavor gets
            // DefaultBannerLoggerMode, which is referenced without a constructor call, so the same
            // object is returned each time.
            AppFlavor.IDP -> IdpBannerLoggerMode()
            else -> DefaultBannerLoggerMode
        }
    }

    /** The screens' banner placement (ScreenFactory.createAdView): the in-house mediation banner, made for the activity. */
    @Provides
    fun provideAdFactory(factory: BrareRoBannerAdFactory): AdFactory = factory

    /**
     * This provider has no scope, so each injection builds a new InHouseBannerAdsAnalytics. The
     * fraud sensor, postbid analytics and interstitial tracker are passed as Providers, so they
     * are created only when the analytics object calls get() on them.
     */
    @Provides
    fun createBannerAdListener(
        adInnerEventsTracker: AdEventReporter, fraudSensorCriterion: FraudSensorCriterion,
        fraudSensorManager: Provider<FraudSensor2>, pixalatePostbidAnalytics: Provider<PixalatePostbidAnalytics>,
        geoEdgeAnalytics: Provider<AdInterstitialTracker>
    ): AdEventListener = InHouseBannerAdsAnalytics(
        adInnerEventsTracker, fraudSensorCriterion, fraudSensorManager, pixalatePostbidAnalytics, geoEdgeAnalytics
    )

    @Provides
    @ActivityScope
    fun provideBannerAdController(
        bannerAdManagerBaseProvider: Provider<AdManager>,
        activityLifecycleProvider: Provider<Lifecycle>,
        logsBannerLoggerProvider: Provider<AutoOpenAdListener>,
        watchdogProvider: Provider<AutoOpenBannerListener>,
        bannerAdSemaphoreProvider: Provider<BannerAdSemaphore>,
        bannerAdListener: Lazy<AdEventListener>,
        contentProvider: Provider<ListenerHolder>,
        verticalFeedCriterion: Lazy<ShortsVisibilityChecker>,
        bannerMediationCriterion: BannerMediationCriterion,
        fragmentManager: Lazy<FragmentManager>,
        adsDisableManager: ContentAdsCriterion,
        noHideBannerWithNativeAdCriterion: Lazy<FeedAdsCriterion>
    ): BannerAdController {
        // Every parameter is passed through unchanged by name, so a subclass override of
        // createBannerAdController receives exactly the dependencies Dagger resolved here.
        return createBannerAdController(
            bannerAdManagerBaseProvider = bannerAdManagerBaseProvider,
            activityLifecycleProvider = activityLifecycleProvider,
            logsBannerLoggerProvider = logsBannerLoggerProvider,
            watchdogProvider = watchdogProvider,
            bannerAdSemaphoreProvider = bannerAdSemaphoreProvider,
            bannerAdListener = bannerAdListener,
            contentProvider = contentProvider,
            verticalFeedCriterion = verticalFeedCriterion,
            bannerMediationCriterion = bannerMediationCriterion,
            fragmentManager = fragmentManager,
            adsDisableManager = adsDisableManager,
            noHideBannerWithNativeAdCriterion = noHideBannerWithNativeAdCriterion
        )
    }

    /**
     * There is no scope annotation, so each request for a BrareRoHandle builds a new auction and
     * adds one more observer to the given lifecycle. Two injections mean two independent auctions,
     * each with its own observer.
     */
    @Provides
    fun createBrareRoHandle(
        context: Context,
        brareRoAnalyticsListener: BannerBiddingListener,
        lifecycle: Lifecycle,
        @Named("features") featuresManager: AppSettingsManager,
        userDataProvider: AdTrackingOptions,
        bidsStorage: BidsStorage,
        adsTestModeManager: AdsDebugPanelManager,
        @Named("provideBannerAdsSource") brareRoLogger: BiddingEventListener,
        priceMapper: Provider<PriceMapper>,
        adInnerEventsTracker: Provider<AdEventReporter>,
        biddingExperimentHelper: BiddingExperimentHelper,
        appFeaturesHelper: FeatureSettings,
        appExperimentsHelper: ExperimentSettings,
        bannerBrareRoCriterion: BannerHeaderBiddingCriterion,
        regionManager: Provider<RegionManager>,
        safetyAdCriterion: AppExperimentChecker,
        bannerValsaNorProvider: BannerValsaNorProvider,
        applovinBannersMediationV2Criterion: ApplovinBannersMediationV2Criterion,
        gson: Gson,
        debugPanelBrareRoAdsController: BannerAdapterFilter
    ): BrareRoHandle {
        // The same BannerBiddingAuction is returned as the handle and is also passed to the
        // observer twice, as brareRoAuction and as userDataProvider. Bids it stores are
        // therefore the ones the observer and source act on.
        return BannerBiddingAuction(
            userDataProvider = userDataProvider,
            logger = brareRoLogger,
            bidsStorage = bidsStorage
        ).also {
            // The auction, captured as it, goes to BannerBrareRoSource as brareRoController and to
            // the observer as bannerBrareRoController, so the source and the observer act on the
            // same auction and its BidsStorage. The observer is added before the handle is
            // returned. Android's Lifecycle then brings it up to the lifecycle's current state
            // before passing on later events.
            lifecycle.addObserver(
                BannerBrareRoObserver(
                    brareRoFeaturesListener = BannerBrareRoSource(
                        context = context, featuresManager = featuresManager, brareRoController = it,
                        adsTestModeManager = adsTestModeManager, biddingExperimentHelper = biddingExperimentHelper,
                        analytics = adInnerEventsTracker, priceMapper = priceMapper,
                        appFeaturesHelper = appFeaturesHelper, appExperimentsHelper = appExperimentsHelper,
                        bannerBrareRoCriterion = bannerBrareRoCriterion,
                        regionManager = regionManager, safetyAdCriterion = safetyAdCriterion,
                        bannerValsaNorProvider = bannerValsaNorProvider,
                        applovinBannersMediationV2Criterion = applovinBannersMediationV2Criterion, gson = gson,
                        debugPanelBrareRoAdsController = debugPanelBrareRoAdsController
                    ),
                    bannerBrareRoController = it,
                    bannerBrareRoListener = brareRoAnalyticsListener
                )
            )
        }
    }

    /**
     * This provider has no scope, so a new BannerKeywordsMapper is built on each request from the
     * tracking options and the experiments adapter.
     */
    @Provides
    fun createValsaNorManager(userDataProvider: AdTrackingOptions, valsaNorProvider: ExperimentsOValsaNorAdapter): BannerKeywordsMapper {
        return BannerKeywordsMapper(userDataProvider = userDataProvider, valsaNorProvider = valsaNorProvider)
    }

    /**
     * clientIdProvider gets a bound reference to getClientId rather than its value. The client id
     * is therefore read from fraudSensorCriterion each time the reporter invokes it, not fixed at
     * construction. isTablet is the Boolean bound under the name isTabletMode.
     */
    @Provides
    fun createFraudSensorManager(
        context: Context,
        fraudSensorCriterion: FraudSensorCriterion,
        initHelper: FraudSensorInitializer,
        @Named("isTabletMode") isTablet: Boolean
    ): FraudSensor2 = FraudSensorReporter(
        context = context, clientIdProvider = fraudSensorCriterion::getClientId,
        initHelper = initHelper, isTablet = isTablet
    )

    @Provides
    fun createSdkInitHelper(activity: Activity, gdprConsentController: ConsentStateProvider): FraudSensorInitializer {
        // observeConsentState() is called here, once for each initializer provided, and its result
        // is passed as gdprObservable together with the activity.
        return FraudSensorInitializer(activity = activity, gdprObservable = gdprConsentController.observeConsentState())
    }

    /**
     * A subclass may override this choice. The real controller sits behind Lazy, so it is
     * constructed only when the MenuActivity branch is taken.
     */
    @Provides
    open fun createInterstitialInDepthAdController(
        realInterstitialInDepthAdControllerLazy: Lazy<RealInterstitialInActionAdController>,
        interstitialActionCriterion: InterstitialActionCriterion,
        activity: Activity,
        adsDisableManager: ContentAdsCriterion
    ): AdHost {
        return when {
            // The isAdsEnabled() check comes first. When it returns true, a NoOpAdsAttachment is
            // returned whatever the activity or the criterion says.
            adsDisableManager.isAdsEnabled() -> NoOpAdsAttachment()
            // Example: for a MenuActivity with the criterion enabled, Lazy.get() builds, or
            // returns the cached, RealInterstitialInActionAdController. For any other activity, or
            // with the criterion off, a new NoOpAdsAttachment is returned.
            activity is MenuActivity && interstitialActionCriterion.isEnabled() -> realInterstitialInDepthAdControllerLazy.get()
            else -> NoOpAdsAttachment()
        }
    }

    // The first enabled ad network wins; a default loader is used when ads are off or none is enabled.
    @Provides
    internal fun createInterstitialAdController(
        maxInterstitialConfig: MaxInterstitialConfig,
        appOpenSeparatedActivityConfig: AppOpenOnStartConfig,
        admobInterstitialConfig: AdmobInterstitialConfig,
        ironSourceInterstitialConfig: InterstitialOnStartConfig,
        admobInterstitialAdSaver: Lazy<InterstitialAdHolder>,
        interstitialProgressBarCriterion: Lazy<InterstitialDelayCalculator>,
        admobInterstitialOnStartExperimentCriterion: Lazy<AdmobInterstitialConfigReader>,
        fullscreenAdAnalytics: Lazy<AdLoadAnalytics>,
        watchdogAdManager: Lazy<AppLeftStateController>,
        dispatchersProvider: Lazy<AdStateProvider>,
        maxInterstitialAdSaver: Lazy<MaxInterstitialAdSaver>,
        ironSourceInterstitialAdSaver: Lazy<app.ads.interstitial2.InterstitialAdHolder>,
        admobAppOpenAdSaver: Lazy<AppOpenAdHolder>,
        admobAppOpenExperimentCriterion: Lazy<AppOpenConfigReader>,
        pixalatePrebidController: Lazy<PixalatePrebidController>,
        adsDisableManager: ContentAdsCriterion,
        geoEdgeInterstitialController: Lazy<AdGeoEdgeHandler>,
        interstitialBrareRoManager: InterstitialBrareRoManager,
        brareRoControllerV3: InterstitialBidding,
        biddingInterstitialAdSaver: BiddingInterstitialAdSaver
    ): InterstitialLoader {
        // Branches are checked top to bottom and the first true one wins. The precedence is Max,
        // then IronSource, then AdMob, then the app-open loader, so if several configs are
        // enabled, only the earliest is used.
        return when {
            // When isAdsEnabled() returns true, this branch returns before any network config is
            // asked, so no network loader and none of their lazy savers is built. The default
            // loader receives only the dispatcher, delay and analytics Lazies, and they are not
            // yet resolved.
            adsDisableManager.isAdsEnabled() -> DefaultInterstitialLoader(
                dispatchersProvider = dispatchersProvider, interstitialProgressBarCriterion = interstitialProgressBarCriterion,
                fullscreenAdAnalytics = fullscreenAdAnalytics
            )
            // Example: with Max and AdMob both enabled, only this branch runs and the AdMob
            // saver's Lazy is never resolved. This is the only loader that takes
            // interstitialBrareRoManager, brareRoControllerV3 and biddingInterstitialAdSaver.
            // Those three are plain parameters, so Dagger builds them on every call, whichever
            // loader is chosen.
            maxInterstitialConfig.isEnabled() -> InterstitialMaxLoader(
                maxInterstitialSeparatedActivityConfig = maxInterstitialConfig, watchdogAdManager = watchdogAdManager.get(),
                maxInterstitialAdSaver = maxInterstitialAdSaver.get(), biddingInterstitialAdSaver = biddingInterstitialAdSaver,
                pixalatePrebidController = pixalatePrebidController.get(), geoEdgeInterstitialController = geoEdgeInterstitialController.get(),
                brareRoManager = interstitialBrareRoManager,
                brareRoControllerV3 = brareRoControllerV3, dispatchersProvider = dispatchersProvider,
                interstitialProgressBarCriterion = interstitialProgressBarCriterion, fullscreenAdAnalytics = fullscreenAdAnalytics
            )
            // isAdEnabled is read as a property, not called, and this branch is reached only when
            // the Max config is off. Its dispatcher, delay and analytics Lazies are passed
            // unresolved, so the loader decides when to read them.
            ironSourceInterstitialConfig.isAdEnabled -> InterstitialIronSourceLoader(
                ironSourceInterstitialSeparatedActivityConfig = ironSourceInterstitialConfig, watchdogAdManager = watchdogAdManager.get(),
                ironSourceInterstitialAdSaver = ironSourceInterstitialAdSaver.get(), dispatchersProvider = dispatchersProvider,
                interstitialProgressBarCriterion = interstitialProgressBarCriterion, fullscreenAdAnalytics = fullscreenAdAnalytics,
                pixalatePrebidController = pixalatePrebidController.get()
            )
            // This branch is reached only when Max and IronSource are both off. The experiment
            // reader, watchdog, saver and prebid Lazies are resolved here, when the loader is
            // constructed.
            admobInterstitialConfig.isEnabled() -> AdmobInterstitialLoader(
                admobInterstitialOnStartExperimentCriterion = admobInterstitialOnStartExperimentCriterion.get(),
                watchdogAdManager = watchdogAdManager.get(), admobInterstitialAdSaver = admobInterstitialAdSaver.get(),
                pixalatePrebidController = pixalatePrebidController.get(), dispatchersProvider = dispatchersProvider,
                interstitialProgressBarCriterion = interstitialProgressBarCriterion, fullscreenAdAnalytics = fullscreenAdAnalytics
            )
            // This is the last network branch. The app-open loader fills this slot only when no
            // interstitial network config is enabled and the isAdAllowed property is true.
            appOpenSeparatedActivityConfig.isAdAllowed -> AppOpenAdmobLoader(
                admobAppOpenExperimentCriterion = admobAppOpenExperimentCriterion.get(), watchdogAdManager = watchdogAdManager.get(),
                appOpenAdSaver = admobAppOpenAdSaver.get(), pixalatePrebidController = pixalatePrebidController.get(),
                dispatchersProvider = dispatchersProvider, interstitialProgressBarCriterion = interstitialProgressBarCriterion,
                fullscreenAdAnalytics = fullscreenAdAnalytics
            )
            else -> DefaultInterstitialLoader(
                dispatchersProvider = dispatchersProvider, interstitialProgressBarCriterion = interstitialProgressBarCriterion,
                fullscreenAdAnalytics = fullscreenAdAnalytics
            )
        }
    }

    /**
     * This provider has no scope, so every injection point gets its own NativeAdTimer.
     */
    @Provides
    fun createNoOpBannerController(): NativeAdTimer {
        return NativeAdTimer()
    }

    /**
     * Configs are plain parameters, so Dagger builds them on every call, while each per-network
     * BannerDisplay sits behind Lazy and is built only if its branch is chosen.
     */
    @Provides
    fun createInterstitialNeedShowController(
        admobInterstitialSeparatedActivityConfig: AdmobInterstitialConfig,
        maxInterstitialSeparatedActivityConfig: MaxInterstitialConfig,
        ironSourceInterstitialSeparatedActivityConfig: InterstitialOnStartConfig,
        appOpenSeparatedActivityConfig: AppOpenOnStartConfig,
        maxInterstitialNeedShowManager: Lazy<MaxInterstitialNeedShowManager>,
        ironSourceInterstitialNeedShowManager: Lazy<InterstitialOnStartController>,
        separatedDefaultInterstitialNeedShowAdOnStartCriterion: Lazy<SeparatedInterstitialNeedShowCriterion>,
        separatedDefaultAppOpenNeedShowAdOnStartCriterion: Lazy<AppOpenSeparatedActivityController>,
        adsDisableManager: ContentAdsCriterion
    ): BannerDisplay {
        // The first true branch wins and only its lazy value is resolved. The order here is Max,
        // IronSource, AdMob, then app-open, the order createInterstitialAdController checks them in.
        return when{
            // This uses the same isAdsEnabled() guard as the interstitial loader, so when it
            // returns true, both providers fall back to their empty or default objects.
            adsDisableManager.isAdsEnabled() -> EmptyBannerDisplay()
            // Example: with Max and IronSource both enabled, both providers stop at Max.
            // InterstitialMaxLoader is then paired with MaxInterstitialNeedShowManager, provided
            // the configs give the same answers on both reads.
            maxInterstitialSeparatedActivityConfig.isEnabled() -> maxInterstitialNeedShowManager.get()
            ironSourceInterstitialSeparatedActivityConfig.isAdEnabled -> ironSourceInterstitialNeedShowManager.get()
            admobInterstitialSeparatedActivityConfig.isEnabled() -> separatedDefaultInterstitialNeedShowAdOnStartCriterion.get()
            // isAdAllowed pairs with AppOpenAdmobLoader. When no config is enabled, a new
            // EmptyBannerDisplay is returned, matching the DefaultInterstitialLoader in the other
            // provider.
            appOpenSeparatedActivityConfig.isAdAllowed -> separatedDefaultAppOpenNeedShowAdOnStartCriterion.get()
            else -> EmptyBannerDisplay()
        }
    }

    /**
     * The companion object is empty; it adds no providers or members.
     */
    companion object
}
