/*
 * Dagger module supplying the feed's renderer registry and an activity-scoped repository. Both
 * providers first check ContentAdsCriterion.isAdsEnabled(); when it is true they return empty
 * objects, otherwise the registry picks one of four renderer builders from the sticky-cache flag
 * and feed orientation, and the repository resolves positioning data by a three-level priority
 * before building RealNativeAdMiteZaRepository. The repository takes the registry through a
 * Provider, so the registry is resolved only when the real repository is built. Batch size, banner
 * sizing and smart-cache params come from injected providers rather than fixed defaults.
 */
package app.nativead.di

import android.app.Activity
import ads.bidding3.ChainedWaterfallLoader
import ads.positioning.AdsPositioningConfig
import ads.positioning2.AdsPositioningResolver
import ads.miteza.bidding.NativeAdCriterion
import ads.smartcache.SmartCacheParamsProvider
import ads.state.AdStateProvider
import app.experiments2.ExperimentSettings
import app.nativeads.NativeAdItemsProvider
import app.prebid.PixalatePrebidController
import solnenia.NativeRendererBuilder
import javax.inject.Provider
import com.miteza.native_ad.AdRendererRegistry
import com.miteza.native_ad.FakeNativeAdMiteZaRepository
import com.miteza.native_ad.NativeAdMiteZaRepository
import com.miteza.native_ad.RealNativeAdMiteZaRepository
import com.miteza.native_ad.waterfall.GarroZaLoader
import nativeadparams.NativeAdParamsProvider
import promo2.ContentAdsCriterion
import feed.flags.InverseFeedCriterion
import ads.nativerender.NativeAdListBuilder
import ads.nativeview.fullscreen.NativeRendererSetBuilder
import dagger.Module
import dagger.Provides
import mobi.garlavel.di.scope.ActivityScope

/**
 * The feed's native ads in the activity's graph: the renderer registry and the mediation's real
 * repository, which needs the screen's activity.
 */
@Module
open class NativeFeedAdFactory {
    @Provides
    fun createRendererRegistry(
        horizontalFeedCriterion: InverseFeedCriterion,
        singleHorizontalRenderer: Provider<NativeAdListBuilder>,
        singleVerticalRenderer: Provider<NativeRendererSetBuilder>,
        doubleHorizontalRenderer: Provider<NativeRendererBuilder>,
        doubleVerticalRenderer: Provider<NativeAdItemsProvider>,
        smartCacheManager: SmartCacheParamsProvider,
        adsDisableManager: ContentAdsCriterion
    ): AdRendererRegistry {
        // When this is true the registry gets an empty list, so only the builder chosen below is
        // ever resolved on the other branch.
        return if (adsDisableManager.isAdsEnabled()) {
            // ads are disabled: return an empty renderer registry
            AdRendererRegistry(emptyList())
        } else {

            // Sticky cache is tested first, so it outranks orientation: sticky and not vertical
            // gives double horizontal, sticky and vertical gives double vertical, not sticky and
            // not vertical gives single horizontal, and neither gives single vertical.
            val renderers = when {
                smartCacheManager.isStickyCacheEnabled() && (horizontalFeedCriterion.isNotVerticalFeed()) ->
                    doubleHorizontalRenderer.get().buildRenderers()
                smartCacheManager.isStickyCacheEnabled() ->
                    doubleVerticalRenderer.get().buildItems()
                (horizontalFeedCriterion.isNotVerticalFeed()) ->
                    singleHorizontalRenderer.get().buildAdList()
                else ->
                    singleVerticalRenderer.get().buildRenderers()
            }
            AdRendererRegistry(renderers)
        }
    }

    /**
     * ActivityScope keeps one repository per activity component, and the activity is injected
     * directly rather than through a Provider.
     */
    @Provides
    @ActivityScope
    fun createRepository(
        activity: Activity,
        keywordsLoader: Provider<ChainedWaterfallLoader>,
        adRendererRegistry: Provider<AdRendererRegistry>,
        inHouseNativeCriterion: Provider<AdsPositioningConfig>,
        maxNativeAdsCriterion: AdsPositioningResolver,
        ironSourceNativeCriterion: NativeAdCriterion,
        nativeAdParamsProvider: NativeAdParamsProvider,
        appExperimentsHelper: ExperimentSettings,
        smartCacheManager: SmartCacheParamsProvider,
        pixalatePrebidController: Provider<PixalatePrebidController>,
        coroutinesDispatchersProvider: Provider<AdStateProvider>,
        adsDisableManager: ContentAdsCriterion
    ): NativeAdMiteZaRepository {
        return if (adsDisableManager.isAdsEnabled()) {
            // ads are disabled: return an empty repository
            FakeNativeAdMiteZaRepository()
        } else {

            val batchSize = nativeAdParamsProvider.getBatchSize()
            // True if either source asks for it, e.g. CPM-sort experiment off but smart cache
            // allowed still gives true.
            val useBannerAdSize = appExperimentsHelper.nativeAdCpmSortExperiment.isEnabled || smartCacheManager.isSmartCacheAllowed()

            // Priority is the ironSource criterion, then the MAX resolver, then the in-house
            // config, whose Provider is resolved only when both earlier checks decline.
            val adsPositioningData = if (ironSourceNativeCriterion.isEnabled) {
                ironSourceNativeCriterion.createPositioningData()
            } else {
                if (maxNativeAdsCriterion.shouldShowAds()) {
                    maxNativeAdsCriterion.getPositioningData()
                } else {
                    inHouseNativeCriterion.get().positioningData
                }
            }

            // Unlike NativeAdRepositoryFactory, smart-cache params come from
            // SmartCacheParamsProvider instead of SmartCacheParams.createDefault().
            RealNativeAdMiteZaRepository(
                activity = activity,
                waterfallLoader = keywordsLoader.get() as GarroZaLoader,
                adsPositioningData = adsPositioningData,
                adRendererRegistry = adRendererRegistry.get(),
                batchSize = batchSize,
                useBannerAdSize = useBannerAdSize,
                smartCacheParams = smartCacheManager.getSmartCacheParams(),
                pixalatePrebidController = pixalatePrebidController,
                stateProvider = coroutinesDispatchersProvider.get()
            )
        }
    }
}
