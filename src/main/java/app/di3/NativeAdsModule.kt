/*
 * Dagger wiring for the native ads shown in comment and reply lists. Experiment and config flags
 * (NativeAdsInCommentsExperimentCriterion, AdsPositioningExperiment, AdPlacementResolver,
 * FcBiddingMaxManager, ExperimentSettings) are read when a binding is provided, and they pick the
 * entry provider, GarroZaBuilder and placer that get built. A turned-off feature gets a NoOp
 * placer or a NullWaterfallProvider, so callers need no null checks. Loading goes from
 * createNativeBrareRoController, which combines the NativeBiddingEngine, BidsStorage and providers
 * of WaterfallSource and GarroZaBuilder, and is exposed again as BiddingLoader under two names.
 * Building NativeAdProvider2 goes through two open hooks, so a subclass can change how it is made.
 */
package app.di3

import dagger.Module
import javax.inject.Named
import dagger.Provides
import ad.analytics.AdEventReporter
import android.app.Activity
import android.content.Context
import app.activityresult.InitializationRunner
import app.ads.bidding.BiddingLoader
import app.ads.nativead2.MaxGarroZaAnalytics
import app.ads.nativead2.NativeAdAnalyticsTracker
import app.valsanor.SecondaryValsaNorProvider
import app.codes.FullScreenNativeConfig
import app.debugpanel.ads.AdsDebugPanelManager
import app.debugpanel.ads.AdsDebugPanelStore
import app.debugpanel.ads.BannerAdapterFilter
import app.debugpanel.ads.MediationDebugPanelState
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.settings.swap.AppSettingsManager
import ads.autoopen.AdTouchHandler
import ads.autoopen.AdSdkInitializationCriterion
import ads.autoopen.AppExperimentChecker
import ads.autoopen.FcBiddingMaxManager
import ads.autoopen.NativeAdProvider2
import ads.banner.report.BannerOverlayImpl
import ads.banner.report.NativeReportListener
import ads.bidding3.NativeBiddingEngine
import ads.bidding3.NativeBrareRoLoader
import ads.bidding6.BiddingEventListener
import ads.bidding7.AbSecondSdkKeyProvider
import ads.bidding7.ApplovinNativeEntryProvider
import ads.bidding7.NullWaterfallProvider
import ads.bidding7.WaterfallDtoProvider
import ads.valsanor.MaxValsaNorAdapter
import ads.miteza.bidding.AdPlacementResolver
import ads.miteza.bidding.EmptyWaterfallBidder
import ads.analytics2.AdTrackingOptions
import ads.nativead.model.AdSourceType
import ads.nativead.model.CommentsAdSource
import ads.nativead.model.CommentsRepliesAdSource
import ads.nativead.model.MediationSource
import ads.nativefunpub.BooleanFlagsSource
import ads.positioning2.AdsPositioningExperiment
import ads.scroll.AdsConfig
import ads.scroll.AdsInsertionConfig
import ads.scroll.AdsScrollListener
import ads.scroll.AdsScrollListener2
import ads.scroll.ExperimentAdsConfig
import ads.scroll.NativeAdsPlacer
import ads.scroll.NativeAdsPlacerSecondary
import ads.scroll.NoOpAdsAdapterObserver
import ads.scroll.NoOpAdsScrollListener
import ads.waterfall2.BiddingEntryProvider
import ads.waterfall2.WaterfallSource
import ads.waterfall2.WinnerEntrySelector
import bidding.factory.FacebookBiddingFactory
import bidding.factory.NativeBiddingFactory
import bidding.factory.VastBiddingFactory
import co.n11.InHouseMediationValsaNorProvider
import co.`milavia`.bricks.ads.native_ad.DefaultNativeAdManagerFactory
import co.`milavia`.bricks.ads.native_ad.NativeAdManagerFactory
import javax.inject.Provider
import com.miteza.native_ad.NativeAdMiteZaRepository
import com.miteza.native_ad.SmartCacheParams
import com.miteza.webview.BanListResponse
import comments.nativeads.factory.ItemFactory
import comments.nativeads.factory.NativeAdCommentItemFactory
import debug.WebViewCrashAdListener
import debug.WebViewCrashSettings
import debug.WebViewCrasher
import bidding2.NativeBiddingListener
import pricing.PriceMapper
import mobi.garlavel.app.ab.ads.BiddingExperimentHelper
import mobi.garlavel.rest.content.Comment
import ads.bids.BidsStorage
import region.RegionManager
import garroza.AdapterNameMapper
import garroza.EmptyWaterfallProvider
import garroza.NativeAdTypeMapper
import garroza.NativeKeywordsEntryMapper
import garroza.GarroZaBuilder
import garroza.GarroZaDtoMapper
import commentads.NativeAdsInCommentsExperimentCriterion
import nativeadparams.NativeAdParamsProvider
import ads.stream.StreamInteractor
import ads.positioning.NativeAdsPositioningHelper

/**
 * Provides native ad dependencies for comments and replies.
 */
@Module
open class NativeAdsModule {

    /**
     * Shared by createCommentsWaterfall and createRepliesWaterfall for their maxInCommentsConfig
     * branch. The two Provider arguments are resolved here, when the entry provider is built, and
     * not when the waterfall method is first called. The config's layout goes in the fourth slot,
     * where the in-house branches pass inHouseSdkKey().
     */
    private fun createApplovinAd(
        valsaNorProvider: Provider<MaxValsaNorAdapter>,
        maxInCommentsConfig: AdsPositioningExperiment,
        adUnit: String,
        userDataProvider: Provider<AdTrackingOptions>,
        nativeAdSourceType: AdSourceType,
        testModeMopubManager: AdsDebugPanelManager,
        nativeAdType: MediationSource,
        isFcBiddingEnabled: Boolean,
        fcBiddingMaxManager: FcBiddingMaxManager
    ): ApplovinNativeEntryProvider {
        // The ninth positional argument is passed as false. The in-house constructions leave that
        // slot out and take its default. The fixed name string also differs from the in-house one.
        return ApplovinNativeEntryProvider(
            valsaNorProvider.get(),
            userDataProvider.get(),
            "co.milavia.bricks.ads.miteza.nativead.ApplovinNativeMediationAd",
            maxInCommentsConfig.layout,
            adUnit,
            nativeAdType,
            testModeMopubManager,
            nativeAdSourceType,
            false,
            isFcBiddingEnabled = isFcBiddingEnabled,
            fcBiddingMaxManager = fcBiddingMaxManager
        )
    }

    /**
     * Unscoped, so each injection gets a new WaterfallDtoProvider around the key provider.
     * provideWaterfallMediationRepository builds the same thing under another name.
     */
    @Provides
    @Named("provideWaterfallRepository")
    fun provideWaterfallRepository(waterfallStringProvider: AbSecondSdkKeyProvider): WaterfallSource {
        return WaterfallDtoProvider(waterfallStringProvider)
    }

    /**
     * The Lazy arguments are passed on unresolved, so their objects are only created when
     * NativeAdProvider2 calls get() on them. The result comes from the open createNativeAdFactory
     * hook, so a subclass that overrides it changes this binding.
     */
    @Provides
    @Named("provideNativeAdFactory")
    fun provideNativeAdFactory(
        adInitializer: dagger.Lazy<InitializationRunner>,
        nativeAdManagerFactory: dagger.Lazy<NativeAdManagerFactory>,
        nativeAdParamsProvider: NativeAdParamsProvider,
        nativeAdMiteZaRepository: dagger.Lazy<NativeAdMiteZaRepository>,
        nativeAdSourceType: AdSourceType,
        maxGarroZaAnalytics: MaxGarroZaAnalytics,
        facebookNativeAdTypeManager: dagger.Lazy<AdsDebugPanelStore>,
        adSdkInitializationCriterion: AdSdkInitializationCriterion
    ): NativeAdProvider2 {
        return createNativeAdFactory(
            adInitializer, nativeAdManagerFactory, nativeAdParamsProvider, nativeAdMiteZaRepository,
            nativeAdSourceType, maxGarroZaAnalytics, facebookNativeAdTypeManager,
            adSdkInitializationCriterion
        )
    }

    /**
     * Every dependency arrives as a Provider, so none of them is created unless the comments
     * feature is on.
     */
    @Provides
    @Named("provideCommentNativeAdsStream")
    fun provideCommentNativeAdsStream(
        nativeAdsStreamInteractor: Provider<StreamInteractor>,
        nativeAdFactory: Provider<NativeAdProvider2>,
        nativeAdAnalytics: Provider<NativeAdAnalyticsTracker>,
        watchdogNativeAdManager: Provider<AdTouchHandler>,
        nativeAdsPositioningHelper: Provider<NativeAdsPositioningHelper<Comment>>,
        nativeAdModelCreator: Provider<ItemFactory<Comment>>,
        nativeAdViewBinder: Provider<BanListResponse>,
        nativeAdsPlacementSettings: Provider<AdsConfig>,
        nativeReportListener: Provider<NativeReportListener>,
        nativeDebugWebViewCrashListener: Provider<WebViewCrashAdListener>,
        nativeAdsInCommentsExperimentCriterion: NativeAdsInCommentsExperimentCriterion,
        nativeAdSourceType: Provider<AdSourceType>
    ): AdsScrollListener2<Comment> {
        // When comments are turned off, a NoOpAdsAdapterObserver is returned and no Provider.get()
        // is called, so the stream and its analytics, positioning and binder objects are never
        // built.
        return if (!nativeAdsInCommentsExperimentCriterion.isEnabledForComments) {
            NoOpAdsAdapterObserver<Comment>()
        } else {
            // The scroll listener passed in is a new NoOpAdsScrollListener, not an injected
            // binding. This placer forwards scroll events nowhere, just as the replies placer
            // does.
            NativeAdsPlacerSecondary<Comment>(
                nativeAdsStreamInteractor.get(),
                nativeAdFactory.get(),
                nativeAdAnalytics.get(),
                watchdogNativeAdManager.get(),
                nativeAdsPositioningHelper.get(),
                nativeAdModelCreator.get(),
                nativeAdViewBinder.get(),
                nativeAdsPlacementSettings.get(),
                nativeReportListener.get(),
                nativeDebugWebViewCrashListener.get(),
                NoOpAdsScrollListener(),
                nativeAdSourceType.get()
            )
        }
    }

    /**
     * Re-exposes the loader bound as createNativeBrareRoController under the BiddingLoader type.
     * It adds no wrapping, so calls go straight to NativeBrareRoLoader.
     */
    @Provides
    @Named("provideBrareRoAdapter")
    fun provideBrareRoAdapter(@Named("createNativeBrareRoController") nativeBrareRoControllerV3: NativeBrareRoLoader): BiddingLoader {
        return nativeBrareRoControllerV3
    }

    /**
     * Both placement-setting bindings take the same two settings objects. This one builds an
     * AdsInsertionConfig, and provideFeaturesPlacementSettings builds an ExperimentAdsConfig.
     */
    @Provides
    @Named("provideExperimentsPlacementSettings")
    fun provideExperimentsPlacementSettings(
        appExperimentsHelper: ExperimentSettings,
        appFeaturesHelper: FeatureSettings
    ): AdsConfig {
        return AdsInsertionConfig(appExperimentsHelper, appFeaturesHelper)
    }

    /**
     * Builds a new ExperimentAdsConfig on each injection. Which AdsConfig a placer receives
     * depends on the qualifier at its injection site.
     */
    @Provides
    @Named("provideFeaturesPlacementSettings")
    fun provideFeaturesPlacementSettings(
        appExperimentsHelper: ExperimentSettings,
        appFeaturesHelper: FeatureSettings
    ): AdsConfig {
        return ExperimentAdsConfig(appExperimentsHelper, appFeaturesHelper)
    }

    /**
     * An open hook that takes SmartCacheParams from the caller. Only provideCachedNativeAdFactory
     * goes through it, so overriding it leaves provideNativeAdFactory unchanged.
     */
    protected open fun createNativeAdFactoryWithParams(
        adInitializer: dagger.Lazy<InitializationRunner>,
        nativeAdManagerFactory: dagger.Lazy<NativeAdManagerFactory>,
        nativeAdParamsProvider: NativeAdParamsProvider,
        nativeAdMiteZaRepository: dagger.Lazy<NativeAdMiteZaRepository>,
        nativeAdSourceType: AdSourceType,
        maxGarroZaAnalytics: MaxGarroZaAnalytics,
        facebookNativeAdTypeManager: dagger.Lazy<AdsDebugPanelStore>,
        smartCacheParams: SmartCacheParams,
        adSdkInitializationCriterion: AdSdkInitializationCriterion
    ): NativeAdProvider2 {
        return NativeAdProvider2(
            adInitializer, nativeAdManagerFactory, nativeAdParamsProvider, nativeAdMiteZaRepository,
            nativeAdSourceType, maxGarroZaAnalytics, facebookNativeAdTypeManager,
            smartCacheParams, adSdkInitializationCriterion
        )
    }

    /**
     * An open hook that always supplies SmartCacheParams.defaultParams(). provideNativeAdFactory
     * is built through it, so a subclass can swap the cache settings or the whole provider here.
     */
    protected open fun createNativeAdFactory(
        adInitializer: dagger.Lazy<InitializationRunner>,
        nativeAdManagerFactory: dagger.Lazy<NativeAdManagerFactory>,
        nativeAdParamsProvider: NativeAdParamsProvider,
        nativeAdMiteZaRepository: dagger.Lazy<NativeAdMiteZaRepository>,
        nativeAdSourceType: AdSourceType,
        maxGarroZaAnalytics: MaxGarroZaAnalytics,
        facebookNativeAdTypeManager: dagger.Lazy<AdsDebugPanelStore>,
        adSdkInitializationCriterion: AdSdkInitializationCriterion
    ): NativeAdProvider2 {
        return NativeAdProvider2(
            adInitializer, nativeAdManagerFactory, nativeAdParamsProvider, nativeAdMiteZaRepository,
            nativeAdSourceType, maxGarroZaAnalytics, facebookNativeAdTypeManager,
            SmartCacheParams.defaultParams(), adSdkInitializationCriterion
        )
    }

    /**
     * The dependencies for the in-house and mediation branches are Providers. Only the branch that
     * is taken resolves its own, except for the ad unit, which is computed before any check.
     */
    @Provides
    @Named("createCommentsWaterfall")
    fun createCommentsWaterfall(
        appExperimentsHelper: ExperimentSettings,
        inHouseValsaNorProvider: Provider<SecondaryValsaNorProvider>,
        applovinNativeMediationCommentsValsaNorProvider: Provider<MaxValsaNorAdapter>,
        userDataProvider: Provider<AdTrackingOptions>,
        nativeAdSourceType: Provider<AdSourceType>,
        maxInCommentsConfig: AdsPositioningExperiment,
        ironSourceMediationCriterion: AdPlacementResolver,
        adsTestModeManager: Provider<AdsDebugPanelManager>,
        fcBiddingMaxManager: FcBiddingMaxManager
    ): BiddingEntryProvider {
        // The flag is read once and passed to whichever entry provider is built, so later changes
        // to FcBiddingMaxManager do not reach it.
        val fcEnabled = fcBiddingMaxManager.isEnabled
        // Ad unit priority: first the FcBiddingMaxManager unit, then the positioning config's
        // format, then the default SDK key. For example, with FC bidding off and the comments
        // config on, adUnit is maxInCommentsConfig.format. With both off, it is
        // adsConfig().defaultSdkKey().
        val adUnit = if (fcBiddingMaxManager.isEnabled) {
            fcBiddingMaxManager.adUnitId
        } else if (maxInCommentsConfig.isEnabled) {
            maxInCommentsConfig.format
        } else {
            appExperimentsHelper.adsConfig().defaultSdkKey()
        }

        // A resolved placement ad unit wins over every other flag. Comments then get no entry
        // provider at all, even if the other configs are on.
        if (ironSourceMediationCriterion.hasAdUnit()) {
            return NullWaterfallProvider()
        }

        // Uses the comments variant of MediationSource. createRepliesWaterfall makes the same
        // choice with the replies variant.
        return if (maxInCommentsConfig.isEnabled) {
            createApplovinAd(
                applovinNativeMediationCommentsValsaNorProvider,
                maxInCommentsConfig,
                adUnit,
                userDataProvider,
                nativeAdSourceType.get(),
                adsTestModeManager.get(),
                MediationSource.ApplovinMediationComments,
                fcEnabled,
                fcBiddingMaxManager
            )
        } else if (appExperimentsHelper.adsConfig().isInHouseEnabled) {
            // Reached only with the comments config off, so adUnit is the FC unit or the default
            // SDK key. The in-house key goes in the slot the other branch fills with the layout.
            // For example, with FC off and in-house on, the entry gets inHouseSdkKey() and
            // defaultSdkKey().
            ApplovinNativeEntryProvider(
                inHouseValsaNorProvider.get(),
                userDataProvider.get(),
                "co.milavia.bricks.ads.miteza.nativead.ApplovinNativeAd",
                appExperimentsHelper.adsConfig().inHouseSdkKey(),
                adUnit,
                MediationSource.InHouseNativeComments,
                adsTestModeManager.get(),
                nativeAdSourceType.get(),
                isFcBiddingEnabled = fcEnabled,
                fcBiddingMaxManager = fcBiddingMaxManager
            )
        } else {
            // With no mediation, in-house or placement option on, a NullWaterfallProvider stands
            // in so GarroZaBuilder still receives a BiddingEntryProvider.
            NullWaterfallProvider()
        }
    }

    /**
     * Unscoped, so each injection creates a new NativeAdCommentItemFactory. This is the
     * ItemFactory<Comment> the placers use to build list items.
     */
    @Provides
    fun provideCommentsModelCreator(): ItemFactory<Comment> {
        return NativeAdCommentItemFactory()
    }

    /**
     * This only compiles if SecondaryValsaNorProvider is a subtype of
     * InHouseMediationValsaNorProvider. The replies binding relies on the same subtyping.
     */
    @Provides
    @Named("provideCommentsInHouseValsaNorProvider")
    fun provideCommentsInHouseValsaNorProvider(
        valsaNorProvider: SecondaryValsaNorProvider
    ): InHouseMediationValsaNorProvider {
        // Returns the given provider unchanged, typed as InHouseMediationValsaNorProvider for
        // comments.
        return valsaNorProvider
    }

    /**
     * Has the same body as provideWaterfallRepository but a separate qualifier, so each injection
     * site gets its own new instance.
     */
    @Provides
    @Named("provideWaterfallMediationRepository")
    fun provideWaterfallMediationRepository(waterfallStringProvider: AbSecondSdkKeyProvider): WaterfallSource {
        return WaterfallDtoProvider(waterfallStringProvider)
    }

    /**
     * EmptyWaterfallBidder is used without a constructor call, so it is a Kotlin object, and every
     * injection shares that single instance.
     */
    @Provides
    @Named("provideIronSourceEntryProvider")
    fun provideIronSourceEntryProvider(): WinnerEntrySelector {
        return EmptyWaterfallBidder
    }

    /**
     * Differs from provideNativeAdFactory only in going through createNativeAdFactoryWithParams.
     * The params here are the defaults too, so the two bindings only diverge when a subclass
     * overrides one of the hooks.
     */
    @Provides
    @Named("provideCachedNativeAdFactory")
    fun provideCachedNativeAdFactory(
        adInitializer: dagger.Lazy<InitializationRunner>,
        nativeAdManagerFactory: dagger.Lazy<NativeAdManagerFactory>,
        nativeAdParamsProvider: NativeAdParamsProvider,
        nativeAdMiteZaRepository: dagger.Lazy<NativeAdMiteZaRepository>,
        nativeAdSourceType: AdSourceType,
        maxGarroZaAnalytics: MaxGarroZaAnalytics,
        facebookNativeAdTypeManager: dagger.Lazy<AdsDebugPanelStore>,
        adSdkInitializationCriterion: AdSdkInitializationCriterion
    ): NativeAdProvider2 {
        return createNativeAdFactoryWithParams(
            adInitializer, nativeAdManagerFactory, nativeAdParamsProvider, nativeAdMiteZaRepository,
            nativeAdSourceType, maxGarroZaAnalytics, facebookNativeAdTypeManager,
            SmartCacheParams.defaultParams(), adSdkInitializationCriterion
        )
    }

    fun provideBidsStorage(bidsStorage: BidsStorage): BidsStorage {
        return bidsStorage
    }

    /**
     * Exposes the injected DefaultNativeAdManagerFactory unchanged, under the
     * NativeAdManagerFactory type.
     */
    @Provides
    @Named("provideNativeAdManagerFactory")
    fun provideNativeAdManagerFactory(defaultFactory: DefaultNativeAdManagerFactory): NativeAdManagerFactory {
        return defaultFactory
    }

    /**
     * Builds a new DefaultNativeAdManagerFactory around whatever loader the component binds to an
     * unqualified BiddingLoader. That loader is not necessarily one of the named ones above.
     */
    @Provides
    @Named("createInHouseNativeAdManagerFactory")
    fun createInHouseNativeAdManagerFactory(inHouseProvider: BiddingLoader): NativeAdManagerFactory {
        return DefaultNativeAdManagerFactory(inHouseProvider)
    }

    /**
     * CommentsRepliesAdSource has no constructor call, so each call returns the same object.
     */
    @Provides
    @Named("provideMiteZaNativeAdSourceType")
    fun provideMiteZaNativeAdSourceType(): AdSourceType {
        // The MiteZa binding is tagged as comment replies. The in-house binding below is tagged as
        // comments.
        return CommentsRepliesAdSource
    }

    /**
     * Returns the shared CommentsAdSource object. The entry providers, keyword mappers and bidding
     * engines receive this tag as their AdSourceType.
     */
    @Provides
    @Named("provideInHouseNativeAdSourceType")
    fun provideInHouseNativeAdSourceType(): AdSourceType {
        return CommentsAdSource
    }

    /**
     * The replies counterpart of provideCommentNativeAdsStream, controlled by a separate replies
     * flag on the same criterion.
     */
    @Provides
    @Named("provideCommentsNativeAdsPlacer")
    fun provideCommentsNativeAdsPlacer(
        garlaVelNativeAdsPlacer: Provider<NativeAdsPlacer<Comment>>,
        nativeAdsInCommentsExperimentCriterion: NativeAdsInCommentsExperimentCriterion
    ): AdsScrollListener2<Comment> {
        // When replies are turned off, the Provider is never asked, so
        // provideRepliesNativeAdsPlacer and all its dependencies stay unbuilt.
        return if (!nativeAdsInCommentsExperimentCriterion.isEnabledForReplies) {
            NoOpAdsAdapterObserver<Comment>()
        } else {
            garlaVelNativeAdsPlacer.get()
        }
    }

    /**
     * The replies' placer: tagged as comment replies, and like the comments' stream it forwards
     * scroll events to a no-op listener of its own.
     */
    @Provides
    fun provideRepliesNativeAdsPlacer(
        nativeAdsStreamInteractor: StreamInteractor,
        nativeAdFactory: NativeAdProvider2,
        nativeAdAnalytics: NativeAdAnalyticsTracker,
        watchdogNativeAdManager: AdTouchHandler,
        nativeAdsPositioningHelper: NativeAdsPositioningHelper<Comment>,
        nativeAdModelCreator: ItemFactory<Comment>,
        nativeAdViewBinder: BanListResponse,
        nativeAdsPlacementSettings: AdsConfig,
        nativeReportListener: NativeReportListener,
        nativeDebugWebViewCrashListener: WebViewCrashAdListener,
        @Named("provideMiteZaNativeAdSourceType") nativeAdSourceType: AdSourceType
    ): NativeAdsPlacer<Comment> = NativeAdsPlacer(
        nativeAdsStreamInteractor, nativeAdFactory, nativeAdAnalytics, watchdogNativeAdManager,
        nativeAdsPositioningHelper, nativeAdModelCreator, nativeAdViewBinder, nativeAdsPlacementSettings,
        nativeReportListener, nativeDebugWebViewCrashListener, NoOpAdsScrollListener(), nativeAdSourceType
    )

    /**
     * Any injection of a plain AdsScrollListener gets a listener that ignores scroll events.
     */
    @Provides
    fun provideDefaultNativeAdsPlacer(): AdsScrollListener {
        return NoOpAdsScrollListener()
    }

    /**
     * Needs an Activity in the graph, so this only resolves in a component that binds one. Each
     * injection gets a new ActivityDebugListener.
     */
    @Provides
    fun provideNativeDebugWebViewCrashListener(
        activity: Activity,
        debugParams: WebViewCrashSettings,
        webViewCrashAdManager: WebViewCrasher
    ): WebViewCrashAdListener {
        return ActivityDebugListener(activity, debugParams, webViewCrashAdManager)
    }

    /**
     * safetyAdCriterion.isEnabled is read once and passed in as a Boolean, so the engine keeps the
     * value from provision time. The region manager stays a Provider and is resolved inside the
     * engine.
     */
    @Provides
    @Named("createNativeAdsFeaturesListener")
    fun createNativeAdsFeaturesListener(
        context: Context,
        @Named("features") featuresManager: AppSettingsManager,
        adsTestModeManager: AdsDebugPanelManager,
        nativeAdSourceType: AdSourceType,
        adInnerEventsTracker: AdEventReporter,
        priceMapper: PriceMapper,
        appExperimentsHelper: ExperimentSettings,
        nativeConfigMapper: NativeBiddingFactory,
        vastConfigMapper: VastBiddingFactory,
        facebookConfigMapper: FacebookBiddingFactory,
        biddingExperimentHelper: BiddingExperimentHelper,
        regionManager: Provider<RegionManager>,
        safetyAdCriterion: AppExperimentChecker,
        debugPanelBrareRoAdsController: BannerAdapterFilter
    ): NativeBiddingEngine {
        return NativeBiddingEngine(
            context, featuresManager, adsTestModeManager, nativeAdSourceType, adInnerEventsTracker,
            priceMapper, appExperimentsHelper, nativeConfigMapper, vastConfigMapper, facebookConfigMapper,
            biddingExperimentHelper,
            regionManager = regionManager,
            debugPanelBrareRoAdsController = debugPanelBrareRoAdsController,
            isSafetyAdEnabled = safetyAdCriterion.isEnabled
        )
    }

    /**
     * Builds an engine in exactly the same way as createNativeAdsFeaturesListener, under another
     * qualifier. Each binding yields its own separate instance.
     */
    @Provides
    @Named("createNativeAdsFeaturesListenerAlt")
    fun createNativeAdsFeaturesListenerAlt(
        context: Context,
        @Named("features") featuresManager: AppSettingsManager,
        adsTestModeManager: AdsDebugPanelManager,
        nativeAdSourceType: AdSourceType,
        adInnerEventsTracker: AdEventReporter,
        priceMapper: PriceMapper,
        appExperimentsHelper: ExperimentSettings,
        nativeConfigMapper: NativeBiddingFactory,
        vastConfigMapper: VastBiddingFactory,
        facebookConfigMapper: FacebookBiddingFactory,
        biddingExperimentHelper: BiddingExperimentHelper,
        regionManager: Provider<RegionManager>,
        safetyAdCriterion: AppExperimentChecker,
        debugPanelBrareRoAdsController: BannerAdapterFilter
    ): NativeBiddingEngine {
        return NativeBiddingEngine(
            context, featuresManager, adsTestModeManager, nativeAdSourceType, adInnerEventsTracker,
            priceMapper, appExperimentsHelper, nativeConfigMapper, vastConfigMapper, facebookConfigMapper,
            biddingExperimentHelper,
            regionManager = regionManager,
            debugPanelBrareRoAdsController = debugPanelBrareRoAdsController,
            isSafetyAdEnabled = safetyAdCriterion.isEnabled
        )
    }

    /**
     * Same binding as provideBrareRoAdapter. Both return the given loader unchanged.
     */
    @Provides
    @Named("provideBrareRoBridge")
    fun provideBrareRoBridge(@Named("createNativeBrareRoController") nativeBrareRoControllerV3: NativeBrareRoLoader): BiddingLoader {
        return nativeBrareRoControllerV3
    }

    /**
     * Waterfall and GarroZaBuilder arrive as Providers, so they are resolved only when the loader
     * calls get(), not when it is constructed.
     */
    @Provides
    @Named("createNativeBrareRoController")
    fun createNativeBrareRoController(
        userDataProvider: AdTrackingOptions,
        brareRoLogger: BiddingEventListener,
        nativeAdSourceType: AdSourceType,
        bidsStorage: BidsStorage,
        featuresListener: NativeBiddingEngine,
        nativeBrareRoAnalyticsListener: NativeBiddingListener,
        inHouseWaterfallRepository: Provider<WaterfallSource>,
        inHouseGarroZaFactory: Provider<GarroZaBuilder>
    ): NativeBrareRoLoader {
        // The positional order differs from the parameter order here: the two Providers come
        // before the engine and the analytics listener. Keep this order in mind when editing the
        // call.
        return NativeBrareRoLoader(
            userDataProvider, brareRoLogger, nativeAdSourceType, bidsStorage,
            inHouseWaterfallRepository, inHouseGarroZaFactory,
            featuresListener, nativeBrareRoAnalyticsListener
        )
    }

    /**
     * Each injection gets a new BannerOverlayImpl as the report listener.
     */
    @Provides
    fun provideNativeReportListener(): NativeReportListener {
        return BannerOverlayImpl()
    }

    /**
     * Chooses the waterfall mapper passed to GarroZaBuilder. The placement resolver is checked
     * first, then the comments positioning config. The keyword mapper, entry providers, safety
     * flag, mediation-disabled flag and tag are the same in every branch.
     */
    @Provides
    @Named("createNativeAdsWaterfallMediator")
    fun createNativeAdsWaterfallMediator(
        nativeAdKeywordsMapper: NativeKeywordsEntryMapper,
        garroZaDtoMapper: Provider<GarroZaDtoMapper>,
        applovinEntryProvider: BiddingEntryProvider,
        @Named("provideIronSourceEntryProvider") ironSourceEntryProvider: WinnerEntrySelector,
        safetyAdCriterion: AppExperimentChecker,
        maxInCommentsConfig: AdsPositioningExperiment,
        ironSourceMediationCriterion: AdPlacementResolver,
        debugPanelMediationController: MediationDebugPanelState
    ): GarroZaBuilder {
        // With a placement ad unit, the waterfall is empty. The injected applovinEntryProvider is
        // still passed, and it is NullWaterfallProvider only if createCommentsWaterfall supplied
        // it.
        return if (ironSourceMediationCriterion.hasAdUnit()) {
            GarroZaBuilder(
                nativeAdKeywordsMapper,
                EmptyWaterfallProvider(),
                applovinEntryProvider,
                ironSourceEntryProvider,
                safetyAdCriterion.isEnabled,
                debugPanelMediationController.isMediationDisabled,
                "AdsTagGeneral"
            )
        } else if (maxInCommentsConfig.isEnabled) {
            // Same arguments as the branch above. It is reached only when the resolver has no ad
            // unit and the comments config is on.
            GarroZaBuilder(
                nativeAdKeywordsMapper,
                EmptyWaterfallProvider(),
                applovinEntryProvider,
                ironSourceEntryProvider,
                safetyAdCriterion.isEnabled,
                debugPanelMediationController.isMediationDisabled,
                "AdsTagGeneral"
            )
        } else {
            // The Provider is resolved only in this branch, so GarroZaDtoMapper is created only
            // when neither of the earlier cases applies.
            val providerV3 = garroZaDtoMapper.get()
            GarroZaBuilder(
                nativeAdKeywordsMapper,
                providerV3,
                applovinEntryProvider,
                ironSourceEntryProvider,
                safetyAdCriterion.isEnabled,
                debugPanelMediationController.isMediationDisabled,
                "AdsTagGeneral"
            )
        }
    }

    /**
     * Unlike createCommentsWaterfall, this method has no placement-resolver check, and it takes
     * the source type directly rather than through a Provider. A resolved placement unit therefore
     * does not null out replies here.
     */
    @Provides
    @Named("createRepliesWaterfall")
    fun createRepliesWaterfall(
        applovinNativeMediationCommentsValsaNorProvider: Provider<MaxValsaNorAdapter>,
        maxInCommentsConfig: AdsPositioningExperiment,
        appExperimentsHelper: ExperimentSettings,
        inHouseValsaNorProvider: Provider<SecondaryValsaNorProvider>,
        userDataProvider: Provider<AdTrackingOptions>,
        nativeAdSourceType: AdSourceType,
        adsTestModeManager: Provider<AdsDebugPanelManager>,
        fcBiddingMaxManager: FcBiddingMaxManager
    ): BiddingEntryProvider {
        // Same priority as the comments waterfall: the FC unit, then the config format, then the
        // default SDK key.
        val fcEnabled = fcBiddingMaxManager.isEnabled
        val adUnit = if (fcBiddingMaxManager.isEnabled) {
            fcBiddingMaxManager.adUnitId
        } else if (maxInCommentsConfig.isEnabled) {
            maxInCommentsConfig.format
        } else {
            appExperimentsHelper.adsConfig().defaultSdkKey()
        }

        // Picks the replies variants of MediationSource, so reported events can tell replies apart
        // from comments.
        return if (maxInCommentsConfig.isEnabled) {
            createApplovinAd(
                applovinNativeMediationCommentsValsaNorProvider,
                maxInCommentsConfig,
                adUnit,
                userDataProvider,
                nativeAdSourceType,
                adsTestModeManager.get(),
                MediationSource.ApplovinMediationReplies,
                fcEnabled,
                fcBiddingMaxManager
            )
        } else if (appExperimentsHelper.adsConfig().isInHouseEnabled) {
            ApplovinNativeEntryProvider(
                inHouseValsaNorProvider.get(),
                userDataProvider.get(),
                "co.milavia.bricks.ads.miteza.nativead.ApplovinNativeAd",
                appExperimentsHelper.adsConfig().inHouseSdkKey(),
                adUnit,
                MediationSource.InHouseNativeReplies,
                adsTestModeManager.get(),
                nativeAdSourceType,
                isFcBiddingEnabled = fcEnabled,
                fcBiddingMaxManager = fcBiddingMaxManager
            )
        } else {
            // With neither the comments config nor in-house turned on, replies get a
            // NullWaterfallProvider.
            NullWaterfallProvider()
        }
    }

    /**
     * Mirrors provideCommentsInHouseValsaNorProvider, under a replies qualifier.
     */
    @Provides
    @Named("provideRepliesInHouseValsaNorProvider")
    fun provideRepliesInHouseValsaNorProvider(
        valsaNorProvider: SecondaryValsaNorProvider
    ): InHouseMediationValsaNorProvider {
        // Returns the given provider unchanged, typed as InHouseMediationValsaNorProvider for
        // replies.
        return valsaNorProvider
    }

    /**
     * Unlike createNativeAdsWaterfallMediator, this builds its keyword and waterfall mappers
     * itself from injected parts, and it always uses EmptyWaterfallBidder as the winner selector.
     */
    @Provides
    @Named("createNativeAdsWaterfallMediatorWithAdTypes")
    fun createNativeAdsWaterfallMediatorWithAdTypes(
        userDataProvider: AdTrackingOptions,
        nativeAdSourceType: AdSourceType,
        valsaNorProvider: InHouseMediationValsaNorProvider,
        applovinEntryProvider: BiddingEntryProvider,
        adTypeMapper: NativeAdTypeMapper,
        adapterNameMapper: AdapterNameMapper,
        testModeExtrasProvider: BooleanFlagsSource,
        maxInCommentsConfig: AdsPositioningExperiment,
        ironSourceMediationCriterion: AdPlacementResolver,
        fullScreenNativeConfig: FullScreenNativeConfig,
        safetyAdCriterion: AppExperimentChecker,
        debugPanelMediationController: MediationDebugPanelState
    ): GarroZaBuilder {
        // A new keyword mapper is built on every call and shared by all three branches below.
        val keywordsMapper = NativeKeywordsEntryMapper(
            userDataProvider,
            nativeAdSourceType,
            valsaNorProvider,
            testModeExtrasProvider,
            fullScreenNativeConfig
        )
        // In the placement-resolver branch, the injected applovinEntryProvider is replaced with a
        // new NullWaterfallProvider. createNativeAdsWaterfallMediator passes the injected one
        // instead.
        return if (ironSourceMediationCriterion.hasAdUnit()) {
            GarroZaBuilder(
                keywordsMapper,
                EmptyWaterfallProvider(),
                NullWaterfallProvider(),
                EmptyWaterfallBidder,
                safetyAdCriterion.isEnabled,
                debugPanelMediationController.isMediationDisabled,
                "AdsTagGeneral"
            )
        } else if (maxInCommentsConfig.isEnabled) {
            // Keeps the injected entry provider but uses an empty waterfall, so only the entry
            // provider supplies entries.
            GarroZaBuilder(
                keywordsMapper,
                EmptyWaterfallProvider(),
                applovinEntryProvider,
                EmptyWaterfallBidder,
                safetyAdCriterion.isEnabled,
                debugPanelMediationController.isMediationDisabled,
                "AdsTagGeneral"
            )
        } else {
            // This GarroZaDtoMapper is built only in this branch, from the same tracking options,
            // source type and full-screen config that the keyword mapper receives.
            val providerV3 = GarroZaDtoMapper(
                userDataProvider,
                nativeAdSourceType,
                adTypeMapper,
                adapterNameMapper,
                fullScreenNativeConfig
            )
            GarroZaBuilder(
                keywordsMapper,
                providerV3,
                applovinEntryProvider,
                EmptyWaterfallBidder,
                safetyAdCriterion.isEnabled,
                debugPanelMediationController.isMediationDisabled,
                "AdsTagGeneral"
            )
        }
    }

    /**
     * Only adds a concrete subclass with an internal constructor.
     * provideNativeDebugWebViewCrashListener creates it, so WebViewCrashAdListener must be open
     * for this to compile.
     */
    class ActivityDebugListener internal constructor(
        activity: Activity,
        debugParams: WebViewCrashSettings,
        webViewCrashAdManager: WebViewCrasher
    ) : WebViewCrashAdListener(activity, debugParams, webViewCrashAdManager)

    /**
     * Declares no members, so it adds no bindings or helpers.
     */
    companion object
}
