/*
 * Builds native-ad repositories and renderer registries from injected providers. The two
 * repository builders share one path: an experiment criterion gate, then a ContentAdsCriterion
 * gate, and only when both let it through are the providers resolved to pick positioning data and
 * construct a RealNativeAdMiteZaRepository; every other branch yields a
 * FakeNativeAdMiteZaRepository. Because inputs arrive as Provider wrappers, nothing behind them is
 * created until the real branch calls get(), so the fake paths never touch the activity, loader or
 * configs. The two registry builders wrap a renderer list taken from AdRendererRegistry2 or from
 * AdRenderersProvider.
 */
package app.nativead.di

import android.app.Activity
import ads.bidding3.ChainedWaterfallLoader
import ads.positioning.PositioningDataFactory
import ads.positioning2.AdsPositioningExperiment
import ads.state.AdStateProvider
import ads5.AdRenderersProvider
import app.ads5.AdRendererRegistry2
import app.experiments2.ExperimentSettings
import app.prebid.PixalatePrebidController
import javax.inject.Provider
import com.miteza.native_ad.AdRendererRegistry
import com.miteza.native_ad.FakeNativeAdMiteZaRepository
import com.miteza.native_ad.NativeAdMiteZaRepository
import com.miteza.native_ad.RealNativeAdMiteZaRepository
import com.miteza.native_ad.SmartCacheParams
import com.miteza.native_ad.waterfall.GarroZaLoader
import adparams.NativeAdParamsProvider
import promo2.ContentAdsCriterion
import commentads.NativeAdsInCommentsExperimentCriterion

/**
 * Holds no fields, so each call builds a new object and any reuse or scoping is left to the
 * caller.
 */
open class NativeAdRepositoryFactory {

    /**
     * Gated on isEnabled() of the in-comments criterion, while createKeywordsRepository asks
     * isAllowed(), so the two builders can disagree for the same criterion state.
     */
    fun createRepository(
        activity: Provider<Activity>,
        garroZaLoader: Provider<ChainedWaterfallLoader>,
        adRendererRegistry: Provider<AdRendererRegistry>,
        nativeAdParamsProvider: Provider<NativeAdParamsProvider>,
        inHouseConfig: Provider<PositioningDataFactory>,
        maxInCommentsConfig: Provider<AdsPositioningExperiment>,
        appExperimentsHelper: Provider<ExperimentSettings>,
        nativeAdsInCommentsExperimentCriterion: NativeAdsInCommentsExperimentCriterion,
        pixalatePrebidController: Provider<PixalatePrebidController>,
        coroutinesDispatchersProvider: Provider<AdStateProvider>,
        adsDisableManager: ContentAdsCriterion
    ): NativeAdMiteZaRepository {
        // Outcomes: criterion false gives a fake; criterion true with isAdsEnabled() true gives a
        // fake; criterion true with isAdsEnabled() false gives the real repository.
        return if (nativeAdsInCommentsExperimentCriterion.isEnabled()) {
            if (adsDisableManager.isAdsEnabled()) {
                // ads are disabled: return an empty repository
                FakeNativeAdMiteZaRepository()
            } else {
                // Resolved only in the real branch, so the experiment object is never created on
                // the fake paths.
                val maxInCommentsWaterfallConfig = maxInCommentsConfig.get()
                // The experiment's own positioning data wins when it is enabled; only otherwise is
                // the in-house factory resolved and asked.
                val adsPositioningData = if (maxInCommentsWaterfallConfig.isEnabled()) {
                    maxInCommentsWaterfallConfig.getPositioningData()
                } else {
                    inHouseConfig.get().getPositioningData()
                }

                // The loader must be a GarroZaLoader, or the cast throws
                // ClassCastException. The prebid controller is passed as an unresolved Provider,
                // while the other providers are resolved now. Smart cache uses default params
                // here, not the ones from SmartCacheParamsProvider.
                RealNativeAdMiteZaRepository(
                    activity = activity.get(),
                    waterfallLoader = garroZaLoader.get() as GarroZaLoader,
                    adsPositioningData = adsPositioningData,
                    adRendererRegistry = adRendererRegistry.get(),
                    batchSize = nativeAdParamsProvider.get().getAdsCount(),
                    useBannerAdSize = appExperimentsHelper.get().nativeAdCpmSortExperiment.isEnabled(),
                    smartCacheParams = SmartCacheParams.createDefault(),
                    pixalatePrebidController = pixalatePrebidController,
                    stateProvider = coroutinesDispatchersProvider.get()
                )
            }
        } else {
            // Returned when the in-comments criterion reports false, without resolving any
            // provider.
            FakeNativeAdMiteZaRepository()
        }
    }

    /**
     * Registry over whatever list AdRendererRegistry2 builds; createRegistryFromProvider differs
     * only in taking the list from AdRenderersProvider.
     */
    fun createRegistry(
        rendererFactory: AdRendererRegistry2
    ): AdRendererRegistry {
        return AdRendererRegistry(rendererFactory.buildRenderers())
    }

    fun createRegistryFromProvider(
        rendererFactory: AdRenderersProvider
    ): AdRendererRegistry {
        return AdRendererRegistry(rendererFactory.createRenderers())
    }

    /**
     * Same construction as createRepository, with the keywords loader as the waterfall source and
     * the in-comments criterion checked through isAllowed().
     */
    fun createKeywordsRepository(
        activity: Provider<Activity>,
        keywordsLoader: Provider<ChainedWaterfallLoader>,
        adRendererRegistry: Provider<AdRendererRegistry>,
        nativeAdParamsProvider: Provider<NativeAdParamsProvider>,
        inHouseConfig: Provider<PositioningDataFactory>,
        maxInCommentsConfig: Provider<AdsPositioningExperiment>,
        appExperimentsHelper: Provider<ExperimentSettings>,
        nativeAdsInCommentsExperimentCriterion: NativeAdsInCommentsExperimentCriterion,
        pixalatePrebidController: Provider<PixalatePrebidController>,
        coroutinesDispatchersProvider: Provider<AdStateProvider>,
        adsDisableManager: ContentAdsCriterion
    ): NativeAdMiteZaRepository {
        // Outcomes: isAllowed() false gives a fake; isAllowed() true with isAdsEnabled() true
        // gives a fake; both otherwise give the real repository.
        return if (nativeAdsInCommentsExperimentCriterion.isAllowed()) {
            if (adsDisableManager.isAdsEnabled()) {
                // ads are disabled: return an empty repository
                FakeNativeAdMiteZaRepository()
            } else {
                val maxInCommentsWaterfallConfig = maxInCommentsConfig.get()
                val adsPositioningData = if (maxInCommentsWaterfallConfig.isEnabled()) {
                    maxInCommentsWaterfallConfig.getPositioningData()
                } else {
                    inHouseConfig.get().getPositioningData()
                }

                // Argument wiring matches createRepository, so a keywords loader that does not
                // resolve to a GarroZaLoader fails the cast in the same way.
                RealNativeAdMiteZaRepository(
                    activity = activity.get(),
                    waterfallLoader = keywordsLoader.get() as GarroZaLoader,
                    adsPositioningData = adsPositioningData,
                    adRendererRegistry = adRendererRegistry.get(),
                    batchSize = nativeAdParamsProvider.get().getAdsCount(),
                    useBannerAdSize = appExperimentsHelper.get().nativeAdCpmSortExperiment.isEnabled(),
                    smartCacheParams = SmartCacheParams.createDefault(),
                    pixalatePrebidController = pixalatePrebidController,
                    stateProvider = coroutinesDispatchersProvider.get()
                )
            }
        } else {
            FakeNativeAdMiteZaRepository()
        }

    }
}
