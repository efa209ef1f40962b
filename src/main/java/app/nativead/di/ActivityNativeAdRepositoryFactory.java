package app.nativead.di;

import android.app.Activity;

import ads.miteza.bidding.NativeAdCriterion;
import ads.bidding3.ChainedWaterfallLoader;
import ads.positioning.AdsPositioningConfig;
import ads.positioning2.AdsPositioningResolver;
import ads.smartcache.SmartCacheParamsProvider;
import ads.state.AdStateProvider;

import adsconfig.AdsConfig;

import app.experiments2.ExperimentSettings;
import app.prebid.PixalatePrebidController;

import com.miteza.native_ad.AdRendererRegistry;
import com.miteza.native_ad.NativeAdMiteZaRepository;

import promo2.ContentAdsCriterion;

/**
 * Unlike the other repository factories, this one receives the Activity itself rather than a
 * dagger.Lazy of it, and it comes from NativeFeedAdFactory.
 */
public final class ActivityNativeAdRepositoryFactory implements dagger.internal.Factory<NativeAdMiteZaRepository> {

    /**
     * Twelve inputs are forwarded by position to provideActivityNativeAdRepository. Five are
     * dagger.Lazy wrappers and seven are plain instances, and their order must match that method.
     */
    public static NativeAdMiteZaRepository create(NativeFeedAdFactory instance, Activity activityProvider, dagger.Lazy<ChainedWaterfallLoader> chainedWaterfallLoaderProvider, dagger.Lazy<AdRendererRegistry> adRendererRegistryProvider, dagger.Lazy<AdsPositioningConfig> nativeAdsPositioningConfigProvider, AdsPositioningResolver adsPositioningResolverProvider, NativeAdCriterion adsStateProvider, AdsConfig adsConfigProvider, ExperimentSettings experimentSettingsProvider, SmartCacheParamsProvider smartCacheParamsProviderProvider, dagger.Lazy<PixalatePrebidController> prebidControllerProvider, dagger.Lazy<AdStateProvider> adStateProviderProvider, ContentAdsCriterion contentAdsToggleProvider) {
        return dagger.internal.Preconditions.d(instance.provideActivityNativeAdRepository(activityProvider, chainedWaterfallLoaderProvider, adRendererRegistryProvider, nativeAdsPositioningConfigProvider, adsPositioningResolverProvider, adsStateProvider, adsConfigProvider, experimentSettingsProvider, smartCacheParamsProviderProvider, prebidControllerProvider, adStateProviderProvider, contentAdsToggleProvider));
    }
}
