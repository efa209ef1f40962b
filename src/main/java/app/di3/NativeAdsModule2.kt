/*
 * Dagger bindings that assemble the native ad pipeline. Each provider reads feature, experiment
 * and debug-panel criteria each time Dagger calls it, and returns one concrete implementation or
 * an empty or no-op one. When the entry providers and the waterfall builder choose, an active
 * IronSource criterion wins over the MAX criterion (AdsPositioningResolver.shouldShowAds). MAX in
 * turn wins over the shorts-hidden check, which selects the vertical-feed variants. The entry
 * providers and waterfall source flow into GarroZaBuilder, which NativeBrareRoLoader resolves
 * through a Provider next to the NativeBiddingEngine. The gallery module builds its
 * NativeAdsPlacer only when at least one of three ad sources is active, and otherwise falls back
 * to no-op listeners.
 */
package app.di3

import javax.inject.Named
import dagger.Module
import dagger.Provides
import android.app.Activity
import android.content.Context
import ads.analytics2.AdTrackingOptions
import ads.autoopen.AdSdkInitializationCriterion
import ads.autoopen.AdTouchHandler
import ads.positioning.NativeAdsPositioningHelper
import ads.stream.StreamInteractor
import app.ads.nativead2.NativeAdAnalyticsTracker
import com.miteza.webview.BanListResponse
import ads.autoopen.AppExperimentChecker
import ads.autoopen.FcBiddingMaxManager
import ads.autoopen.NativeAdProvider2
import ads.banner.report.BannerOverlayImpl
import ads.banner.report.NativeReportListener
import ads.bidding3.NativeBiddingEngine
import ads.bidding3.NativeBrareRoLoader
import ads.bidding6.BiddingEventListener
import bidding2.NativeBiddingListener
import ads.bidding7.ApplovinNativeEntryProvider
import ads.bidding7.NativeCriterionIdProvider
import ads.bidding7.NativeCriterionKeyProvider
import ads.bidding7.NullWaterfallProvider
import ads.bidding7.WaterfallDtoProvider
import ads.valsanor.AppLovinValsaNorAdapter
import ads.bids.BidsStorage
import ads.fullscreen.FullScreenNativeConfig
import ads.miteza.bidding.EmptyWaterfallBidder
import ads.miteza.bidding.IronSourceNativeBidding2
import ads.miteza.bidding.NativeAdCriterion
import ads.nativead.model.AdSourceType
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdSourceDefault
import nativeadparams.NativeAdParamsProvider
import ads.positioning.AdsPositioningConfig
import ads.positioning2.AdsPositioningResolver
import pricing.PriceMapper
import ads.scroll.AdReplacingScrollListener
import ads.scroll.AdsConfig
import ads.scroll.AdsInsertionConfigFallback
import ads.scroll.AdsScrollListener
import ads.scroll.AdsScrollListener2
import ads.scroll.AdsScrollReplacementHandler
import ads.scroll.FallbackAdsConfig
import ads.scroll.NativeAdsPlacer
import ads.scroll.NoOpAdsAdapterObserver
import ads.scroll.NoOpAdsScrollListener
import ads.smartcache.SmartCacheParamsProvider
import garroza.EmptyWaterfallProvider
import garroza.NativeKeywordsEntryMapper
import garroza.GarroZaBuilder
import garroza.GarroZaDtoMapper
import garroza.WaterfallProvider
import ads.waterfall2.BiddingEntryProvider
import ads.waterfall2.WaterfallSource
import ads.waterfall2.WinnerEntrySelector
import ad.analytics.AdEventReporter
import app.activityresult.InitializationRunner
import app.ads.bidding.BiddingLoader
import app.ads.nativead2.MaxGarroZaAnalytics
import app.valsanor.PrimaryValsaNorProvider
import app.valsanor.TertiaryValsaNorProvider
import app.debugpanel.ads.AdsDebugPanelManager
import app.debugpanel.ads.AdsDebugPanelStore
import app.debugpanel.ads.BannerAdapterFilter
import app.debugpanel.ads.MediationDebugPanelState
import app.experiments2.ExperimentSettings
import app.identity.Keyed
import javax.inject.Provider
import region.RegionManager
import app.settings.swap.AppSettingsManager
import app.shorts.ShortsVisibilityChecker
import bidding.factory.FacebookBiddingFactory
import bidding.factory.NativeBiddingFactory
import bidding.factory.VastBiddingFactory
import co.n11.InHouseMediationValsaNorProvider
import co.`milavia`.bricks.ads.native_ad.DefaultNativeAdManagerFactory
import co.`milavia`.bricks.ads.native_ad.NativeAdManagerFactory
import comments.nativeads.factory.GalleryItemFactory
import comments.nativeads.factory.ItemFactory
import debug.WebViewCrashAdListener
import debug.WebViewCrashSettings
import debug.WebViewCrasher
import feed.flags.InverseFeedCriterion
import com.miteza.native_ad.NativeAdMiteZaRepository
import com.miteza.native_ad.SmartCacheParams
import mobi.garlavel.app.ab.ads.BiddingExperimentHelper
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem

/**
 * Provides native ad related dependencies.
 */
@Module
open class NativeAdsModule2 {

    /**
     * Passes its arguments straight to the NativeBiddingEngine constructor, with one change: the
     * safety criterion is reduced to its isEnabled Boolean, read at build time. The positional
     * order must match the constructor, where debugPanelBrareRoAdsController comes before that
     * flag.
     */
    private fun buildNativeBrareRoFeatures(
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
        supportedAdsNetwork: List<String>,
        isMaxMediationEnabled: Boolean,
        regionManager: Provider<RegionManager>,
        safetyAdCriterion: AppExperimentChecker,
        debugPanelBrareRoAdsController: BannerAdapterFilter,
    ): NativeBiddingEngine {
        return NativeBiddingEngine(
            context,
            featuresManager,
            adsTestModeManager,
            nativeAdSourceType,
            adInnerEventsTracker,
            priceMapper,
            appExperimentsHelper,
            nativeConfigMapper,
            vastConfigMapper,
            facebookConfigMapper,
            biddingExperimentHelper,
            supportedAdsNetwork,
            isMaxMediationEnabled,
            regionManager,
            debugPanelBrareRoAdsController,
            safetyAdCriterion.isEnabled,
        )
    }

    /**
     * Builds the AppLovin MAX mediation entry. The tracking-options Provider is resolved here,
     * once. The entry is tagged with MediationSource.ApplovinMediation and the
     * ApplovinNativeMediationAd class name, with checkAppLaunchOptimization fixed to false. The
     * in-house branches of provideApplovinEntryProvider use the ApplovinNativeAd name and
     * MediationSource.InHouseNative instead.
     */
    private fun createApplovinMediationAd(
        valsaNorProvider: InHouseMediationValsaNorProvider,
        sdkKey: String,
        adUnit: String,
        userDataProvider: Provider<AdTrackingOptions>,
        nativeAdSourceType: AdSourceType,
        testModeManager: AdsDebugPanelManager,
        fullScreenNativeConfig: FullScreenNativeConfig,
        isFcBiddingEnabled: Boolean,
        fcBiddingMaxManager: FcBiddingMaxManager,
    ): ApplovinNativeEntryProvider {
        return ApplovinNativeEntryProvider(
            valsaNorProvider,
            userDataProvider.get(),
            "co.milavia.bricks.ads.miteza.nativead.ApplovinNativeMediationAd",
            sdkKey,
            adUnit,
            MediationSource.ApplovinMediation,
            testModeManager,
            nativeAdSourceType,
            checkAppLaunchOptimization = false,
            isAspectRatioEnabled = fullScreenNativeConfig.isAspectRatioEnabled,
            isFcBiddingEnabled = isFcBiddingEnabled,
            fcBiddingMaxManager = fcBiddingMaxManager
        )
    }

    fun provideBidsStorage(
        bidsStorage: BidsStorage,
    ): BidsStorage = bidsStorage

    /**
     * Requests for NativeAdManagerFactory get DefaultNativeAdManagerFactory. createNativeAdLoader
     * receives it wrapped in dagger.Lazy, so it is built only when first asked for.
     */
    @Provides
    fun provideNativeAdManagerFactory(
        defaultNativeAdFactory: DefaultNativeAdManagerFactory,
    ): NativeAdManagerFactory = defaultNativeAdFactory

    /**
     * Binds AdSourceType to NativeAdSourceDefault. That value is the source tag handed to the
     * entry providers, bidding engine, loader and gallery placer in this file.
     */
    @Provides
    fun provideNativeAdSourceType(): AdSourceType {
        return NativeAdSourceDefault
    }

    protected open fun createNativeAdLoader(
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
            adInitializer,
            nativeAdManagerFactory,
            nativeAdParamsProvider,
            nativeAdMiteZaRepository,
            nativeAdSourceType,
            maxGarroZaAnalytics,
            facebookNativeAdTypeManager,
            smartCacheParams,
            adSdkInitializationCriterion
        )
    }

    /**
     * Fixed priority order: an active IronSource criterion gives NullWaterfallProvider. Otherwise
     * MAX showing ads gives the AppLovin mediation entry. Next, shorts hidden plus the
     * vertical-feed experiment gives the vertical-feed in-house entry, then the general in-house
     * experiment gives the standard in-house entry, and anything else gives NullWaterfallProvider.
     * Example: IronSource off, MAX off, shorts hidden, vertical-feed experiment off, general
     * experiment on yields the standard entry with PrimaryValsaNorProvider. Only the chosen branch
     * calls get() on its floor Provider.
     */
    @Provides
    fun provideApplovinEntryProvider(
        appExperimentsHelper: ExperimentSettings,
        verticalFeedCriterion: ShortsVisibilityChecker,
        inHouseValsaNorProvider: Provider<PrimaryValsaNorProvider>,
        applovinValsaNorProvider: Provider<AppLovinValsaNorAdapter>,
        inHouseValsaNorVerticalFeedProvider: Provider<TertiaryValsaNorProvider>,
        userDataProvider: Provider<AdTrackingOptions>,
        inHouseNativeCriterion: AdsPositioningConfig,
        nativeAdSourceType: AdSourceType,
        maxNativeAdsCriterion: AdsPositioningResolver,
        ironSourceNativeCriterion: NativeAdCriterion,
        adsTestModeManager: AdsDebugPanelManager,
        fullScreenNativeConfig: FullScreenNativeConfig,
        fcBiddingMaxManager: FcBiddingMaxManager,
    ): BiddingEntryProvider {
        // Read once, then passed to whichever ApplovinNativeEntryProvider is built, so all three
        // branches carry the same FC bidding flag and manager.
        val isFcBiddingEnabled = fcBiddingMaxManager.isEnabled
        // With FC bidding on, its own ad unit id replaces the criterion's format value. Only the
        // MAX branch uses this adUnit; both in-house branches take
        // inHouseNativeCriterion.adUnitId.
        val adUnit = if (fcBiddingMaxManager.isEnabled) {
            fcBiddingMaxManager.adUnitId
        } else {
            maxNativeAdsCriterion.getFormat()
        }
        // Checked before MAX so that an active IronSource integration leaves this binding empty.
        // In that case provideIronSourceEntryProvider supplies the IronSource bidder, and
        // GarroZaBuilder receives both bindings.
        if (ironSourceNativeCriterion.isEnabled) {
            return NullWaterfallProvider()
        }
        if (maxNativeAdsCriterion.shouldShowAds()) {
            return createApplovinMediationAd(
                applovinValsaNorProvider.get(),
                maxNativeAdsCriterion.getLayout(),
                adUnit,
                userDataProvider,
                nativeAdSourceType,
                adsTestModeManager,
                fullScreenNativeConfig,
                isFcBiddingEnabled,
                fcBiddingMaxManager
            )
        }
        // Both conditions are required. If shorts are hidden but this experiment is off, control
        // falls through to the general in-house experiment below, which then uses the non-vertical
        // PrimaryValsaNorProvider floors.
        if (verticalFeedCriterion.isShortsHidden() && appExperimentsHelper.nativeInHouseWaterfallVerticalFeedV2.isEnabled) {
            return ApplovinNativeEntryProvider(
                inHouseValsaNorVerticalFeedProvider.get(),
                userDataProvider.get(),
                "co.milavia.bricks.ads.miteza.nativead.ApplovinNativeAd",
                appExperimentsHelper.nativeInHouseWaterfallVerticalFeedV2.sdkKey,
                inHouseNativeCriterion.adUnitId,
                MediationSource.InHouseNative,
                adsTestModeManager,
                nativeAdSourceType,
                fullScreenNativeConfig.isAspectRatioEnabled,
                isFcBiddingEnabled = isFcBiddingEnabled,
                fcBiddingMaxManager = fcBiddingMaxManager
            )
        }
        if (appExperimentsHelper.nativeInHouseWaterfallV2.isEnabled) {
            return ApplovinNativeEntryProvider(
                inHouseValsaNorProvider.get(),
                userDataProvider.get(),
                "co.milavia.bricks.ads.miteza.nativead.ApplovinNativeAd",
                appExperimentsHelper.nativeInHouseWaterfallV2.sdkKey,
                inHouseNativeCriterion.adUnitId,
                MediationSource.InHouseNative,
                adsTestModeManager,
                nativeAdSourceType,
                fullScreenNativeConfig.isAspectRatioEnabled,
                isFcBiddingEnabled = isFcBiddingEnabled,
                fcBiddingMaxManager = fcBiddingMaxManager
            )
        }
        // Reached when none of the four checks above matched. This binding therefore never returns
        // null.
        return NullWaterfallProvider()
    }

    /**
     * Only the selected Provider is resolved, so the floor providers that are not chosen are never
     * constructed by this call. Example: MAX off and shorts hidden gives TertiaryValsaNorProvider;
     * MAX off and shorts visible gives PrimaryValsaNorProvider.
     */
    @Provides
    fun provideValsaNorProvider(
        verticalFeedCriterion: ShortsVisibilityChecker,
        valsaNorProvider: Provider<PrimaryValsaNorProvider>,
        applovinFloorProvider: Provider<AppLovinValsaNorAdapter>,
        maxMediationCriterion: AdsPositioningResolver,
        verticalFeedValsaNorProvider: Provider<TertiaryValsaNorProvider>,
    ): InHouseMediationValsaNorProvider {
        // MAX mediation takes precedence over the vertical feed provider
        val provider: Provider<out InHouseMediationValsaNorProvider> = when {
            maxMediationCriterion.shouldShowAds() -> applovinFloorProvider
            verticalFeedCriterion.isShortsHidden() -> verticalFeedValsaNorProvider
            else -> valsaNorProvider
        }

        return provider.get()
    }

    /**
     * Creates a new GalleryItemFactory on every request; the gallery placer receives it as its
     * ItemFactory for gallery items.
     */
    @Provides
    fun provideItemFactory(): ItemFactory<GalleryAdapterItem> = GalleryItemFactory()

    /**
     * Picks the key source for the waterfall DTO provider: NativeCriterionIdProvider when shorts
     * are hidden, and NativeCriterionKeyProvider otherwise. Both reach WaterfallDtoProvider only
     * as Keyed. NativeBrareRoLoader takes this binding through a Provider, so the shorts check
     * runs again whenever the loader resolves it.
     */
    @Provides
    fun provideWaterfallSource(
        verticalFeedCriterion: ShortsVisibilityChecker,
        waterfallVerticalFeedStringProvider: Provider<NativeCriterionIdProvider>,
        waterfallStringProvider: Provider<NativeCriterionKeyProvider>,
    ): WaterfallSource {
        val source: Keyed = if (verticalFeedCriterion.isShortsHidden()) {
            waterfallVerticalFeedStringProvider.get()
        } else {
            waterfallStringProvider.get()
        }

        return WaterfallDtoProvider(source)
    }

    /**
     * Builds the IronSource bidder only when its criterion is enabled, and hands it the criterion
     * itself. Otherwise it returns EmptyWaterfallBidder, so GarroZaBuilder always receives a
     * selector.
     */
    @Provides
    fun provideIronSourceEntryProvider(
        ironSourceNativeCriterion: NativeAdCriterion,
        userDataProvider: Provider<AdTrackingOptions>,
        nativeAdSourceType: AdSourceType,
        fullScreenNativeConfig: FullScreenNativeConfig,
        testModeManager: AdsDebugPanelManager,
    ): WinnerEntrySelector {
        if (ironSourceNativeCriterion.isEnabled) {
            return IronSourceNativeBidding2(
                userDataProvider.get(),
                testModeManager,
                nativeAdSourceType,
                fullScreenNativeConfig.isAspectRatioEnabled,
                ironSourceNativeCriterion
            )
        }
        return EmptyWaterfallBidder
    }

    /**
     * Calls getSmartCacheParams() here, so NativeAdProvider2 receives the params object returned
     * at this moment rather than the SmartCacheParamsProvider. It then delegates to the open
     * createNativeAdLoader.
     */
    @Provides
    fun provideNativeAdProvider(
        adInitializer: dagger.Lazy<InitializationRunner>,
        nativeAdManagerFactory: dagger.Lazy<NativeAdManagerFactory>,
        nativeAdParamsProvider: NativeAdParamsProvider,
        nativeAdMiteZaRepository: dagger.Lazy<NativeAdMiteZaRepository>,
        nativeAdSourceType: AdSourceType,
        maxGarroZaAnalytics: MaxGarroZaAnalytics,
        facebookNativeAdTypeManager: dagger.Lazy<AdsDebugPanelStore>,
        smartCacheManager: SmartCacheParamsProvider,
        adSdkInitializationCriterion: AdSdkInitializationCriterion
    ): NativeAdProvider2 {
        return createNativeAdLoader(
            adInitializer,
            nativeAdManagerFactory,
            nativeAdParamsProvider,
            nativeAdMiteZaRepository,
            nativeAdSourceType,
            maxGarroZaAnalytics,
            facebookNativeAdTypeManager,
            smartCacheManager.getSmartCacheParams(),
            adSdkInitializationCriterion
        )
    }

    /**
     * The engine learns the MAX state through isMaxMediationEnabled, set from shouldShowAds() at
     * build time. Its supported-network list is always empty on this path.
     */
    @Provides
    fun provideNativeBiddingEngine(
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
        maxNativeAdsCriterion: AdsPositioningResolver,
        regionManager: Provider<RegionManager>,
        safetyAdCriterion: AppExperimentChecker,
        debugPanelBrareRoAdsController: BannerAdapterFilter,
    ): NativeBiddingEngine {
        return buildNativeBrareRoFeatures(
            context,
            featuresManager,
            adsTestModeManager,
            nativeAdSourceType,
            adInnerEventsTracker,
            priceMapper,
            appExperimentsHelper,
            nativeConfigMapper,
            vastConfigMapper,
            facebookConfigMapper,
            biddingExperimentHelper,
            emptyList(),
            maxNativeAdsCriterion.shouldShowAds(),
            regionManager,
            safetyAdCriterion,
            debugPanelBrareRoAdsController
        )
    }

    /** The feed's header-bidding loader: its auction's keywords go into the feed's waterfall. */
    @Provides
    fun provideNativeBrareRoLoader(
        userDataProvider: AdTrackingOptions,
        @Named("provideNativeAdsSource") brareRoLogger: BiddingEventListener,
        nativeAdSourceType: AdSourceType,
        bidsStorage: BidsStorage,
        featuresListener: NativeBiddingEngine,
        nativeBrareRoAnalyticsListener: NativeBiddingListener,
        inHouseWaterfallRepository: Provider<WaterfallSource>,
        inHouseGarroZaFactory: Provider<GarroZaBuilder>,
    ): NativeBrareRoLoader = NativeBrareRoLoader(
        userDataProvider, brareRoLogger, nativeAdSourceType, bidsStorage,
        inHouseWaterfallRepository, inHouseGarroZaFactory, featuresListener, nativeBrareRoAnalyticsListener
    )

    /**
     * Exposes the loader under the BiddingLoader type. The same instance is returned.
     */
    @Provides
    fun provideNativeBrareRo(nativeBrareRoControllerV3: NativeBrareRoLoader): BiddingLoader {
        return nativeBrareRoControllerV3
    }

    /**
     * Assembles the waterfall builder. The entry providers come from their own bindings, which may
     * themselves be empty. Only the fallback branch resolves the GarroZaDtoMapper Provider. The
     * safety and debug-panel mediation flags are passed as Booleans read now, together with the
     * fixed tag AdsTagGeneral.
     */
    @Provides
    fun provideGarroZaBuilder(
        nativeAdKeywordsMapper: NativeKeywordsEntryMapper,
        garroZaDtoMapper: Provider<GarroZaDtoMapper>,
        applovinEntryProvider: BiddingEntryProvider,
        ironSourceEntryProvider: WinnerEntrySelector,
        maxMediationCriterion: AdsPositioningResolver,
        ironSourceNativeCriterion: NativeAdCriterion,
        safetyAdCriterion: AppExperimentChecker,
        debugPanelMediationController: MediationDebugPanelState,
    ): GarroZaBuilder {
        // Example: IronSource off and MAX showing ads gives EmptyWaterfallProvider; both off gives
        // the DTO mapper. The order of the two empty branches does not change the result.
        val source: WaterfallProvider = when {
            ironSourceNativeCriterion.isEnabled -> EmptyWaterfallProvider()
            maxMediationCriterion.shouldShowAds() -> EmptyWaterfallProvider()
            else -> garroZaDtoMapper.get()
        }
        return GarroZaBuilder(
            nativeAdKeywordsMapper,
            source,
            applovinEntryProvider,
            ironSourceEntryProvider,
            safetyAdCriterion.isEnabled,
            debugPanelMediationController.isMediationDisabled,
            "AdsTagGeneral"
        )
    }

    /**
     * The feed type chooses the placement settings: AdsInsertionConfigFallback when
     * isNotVerticalFeed() is true, and FallbackAdsConfig otherwise. Both are built from the same
     * ExperimentSettings.
     */
    @Provides
    fun provideAdsConfig(
        horizontalFeedCriterion: InverseFeedCriterion,
        appExperimentsHelper: ExperimentSettings,
    ): AdsConfig {
        return if (horizontalFeedCriterion.isNotVerticalFeed()) {
            AdsInsertionConfigFallback(appExperimentsHelper)
        } else {
            FallbackAdsConfig(appExperimentsHelper)
        }
    }
}

/**
 * The gallery's native ads, bound in GalleryFragmentComponent: the placer reports with the gallery's
 * tracking values and the activity's fraud sensor and load timer, and its report, debug and
 * scroll listeners are the gallery's own. Loader, settings and source type come from NativeAdsModule2.
 */
@Module
open class GalleryNativeAdsModule {
    /**
     * Open hook behind provideGalleryAdsPlacer. It returns a NoOpAdsAdapterObserver only when
     * IronSource, MAX and in-house positioning are all off; if any one is on, the real placer is
     * resolved. Because placer is a Provider, the NativeAdsPlacer and its whole dependency set are
     * built only in that case.
     */
    protected open fun createGalleryAdsPlacer(
        maxNativeAdsCriterion: AdsPositioningResolver,
        ironSourceNativeCriterion: NativeAdCriterion,
        inHouseNativeCriterion: AdsPositioningConfig,
        placer: Provider<NativeAdsPlacer<GalleryAdapterItem>>
    ): AdsScrollListener2<GalleryAdapterItem> {
        if (
            !ironSourceNativeCriterion.isEnabled && !maxNativeAdsCriterion.shouldShowAds() && !inHouseNativeCriterion.shouldShowAds()
        ) {
            return NoOpAdsAdapterObserver<GalleryAdapterItem>()
        }
        return placer.get()
    }

    @Provides
    fun provideGalleryAdsPlacer(
        maxNativeAdsCriterion: AdsPositioningResolver,
        inHouseNativeCriterion: AdsPositioningConfig,
        ironSourceNativeCriterion: NativeAdCriterion,
        placer: Provider<NativeAdsPlacer<GalleryAdapterItem>>,
    ): AdsScrollListener2<GalleryAdapterItem> {
        // Arguments go by position in the hook's order (MAX, IronSource, in-house, placer), which
        // differs from this method's parameter order. Any reordering must keep the types matched.
        return createGalleryAdsPlacer(
            maxNativeAdsCriterion,
            ironSourceNativeCriterion,
            inHouseNativeCriterion,
            placer
        )
    }

    /** The gallery's placer; its scroll events go to the feed's ads replacer. */
    @Provides
    fun provideGalleryNativeAdsPlacer(
        nativeAdsStreamInteractor: StreamInteractor,
        nativeAdFactory: NativeAdProvider2,
        nativeAdAnalytics: NativeAdAnalyticsTracker,
        watchdogNativeAdManager: AdTouchHandler,
        nativeAdsPositioningHelper: NativeAdsPositioningHelper<GalleryAdapterItem>,
        nativeAdModelCreator: ItemFactory<GalleryAdapterItem>,
        nativeAdViewBinder: BanListResponse,
        nativeAdsPlacementSettings: AdsConfig,
        nativeReportListener: NativeReportListener,
        nativeDebugWebViewCrashListener: WebViewCrashAdListener,
        adsReplacer: AdsScrollListener,
        nativeAdSourceType: AdSourceType
    ): NativeAdsPlacer<GalleryAdapterItem> = NativeAdsPlacer(
        nativeAdsStreamInteractor, nativeAdFactory, nativeAdAnalytics, watchdogNativeAdManager,
        nativeAdsPositioningHelper, nativeAdModelCreator, nativeAdViewBinder, nativeAdsPlacementSettings,
        nativeReportListener, nativeDebugWebViewCrashListener, adsReplacer, nativeAdSourceType
    )

    /**
     * With the refresh-on-swipe experiment on and a non-vertical feed, the shorts criterion
     * decides: AdReplacingScrollListener when it is enabled, AdsScrollReplacementHandler when it
     * is not. Every other case gets NoOpAdsScrollListener. Only the chosen Provider is resolved.
     */
    @Provides
    fun provideFeedAdsReplacer(
        appExperimentsHelper: ExperimentSettings,
        shortsCriterion: ShortsCriterion,
        horizontalFeedCriterion: InverseFeedCriterion,
        horizontalFeedAdsReplacer: Provider<AdsScrollReplacementHandler>,
        verticalFeedAdsReplacer: Provider<AdReplacingScrollListener>,
    ): AdsScrollListener {
        when {
            // Must stay ahead of the next branch: the next condition is true whenever this one is,
            // so swapping them would send the shorts case to the horizontal replacer.
            appExperimentsHelper.nativeAdsRefreshOnSwipe.isEnabled && horizontalFeedCriterion.isNotVerticalFeed() && shortsCriterion.isEnabled -> {
                return verticalFeedAdsReplacer.get()!!
            }
            appExperimentsHelper.nativeAdsRefreshOnSwipe.isEnabled && horizontalFeedCriterion.isNotVerticalFeed() -> {
                return horizontalFeedAdsReplacer.get()!!
            }
            else -> {
                // Example: experiment on but a vertical feed, or experiment off in any feed, ends
                // here, and the gallery placer's scroll events reach the no-op listener.
                return NoOpAdsScrollListener()
            }
        }
    }

    /**
     * Binds the WebView crash debug listener through the nested DebugWebViewCrashAd subclass,
     * built from the current activity, the crash settings and the crasher.
     */
    @Provides
    fun provideWebViewCrashAdListener(
        activity: Activity,
        debugParams: WebViewCrashSettings,
        webViewCrashAdManager: WebViewCrasher,
    ): WebViewCrashAdListener {
        return DebugWebViewCrashAd(activity, debugParams, webViewCrashAdManager)
    }

    /**
     * The report listener is the injected BannerOverlayImpl instance itself, handed unchanged to
     * the gallery placer.
     */
    @Provides
    fun provideNativeReportListener(nativeAdReportWatcher: BannerOverlayImpl): NativeReportListener {
        return nativeAdReportWatcher
    }

    /**
     * Adds no members and forwards its three arguments to the WebViewCrashAdListener constructor,
     * so that base class has to be open or abstract for this to compile.
     */
    class DebugWebViewCrashAd(
        activity: Activity,
        debugParams: WebViewCrashSettings,
        webViewCrashAdManager: WebViewCrasher
    ) : WebViewCrashAdListener(activity, debugParams, webViewCrashAdManager)
}
