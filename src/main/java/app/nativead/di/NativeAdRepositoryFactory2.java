package app.nativead.di;

import android.app.Activity;

import ads.bidding3.ChainedWaterfallLoader;
import ads.positioning.PositioningDataFactory;
import ads.positioning2.AdsPositioningExperiment;
import ads.state.AdStateProvider;

import adsconfig.AdsConfig;

import adssettings.AdsSettings;

import app.experiments2.ExperimentSettings;
import app.prebid.PixalatePrebidController;

import com.miteza.native_ad.AdRendererRegistry;
import com.miteza.native_ad.NativeAdMiteZaRepository;

import promo2.ContentAdsCriterion;

/**
 * Static entry that builds the repository through the module's createRepository. The
 * result passes through Preconditions.d before it is returned.
 */
public final class NativeAdRepositoryFactory2 {

    /**
     * The eleven inputs are forwarded by position in the order declared, so their order must track
     * createRepository's signature. AdsSettings and ContentAdsCriterion are plain
     * instances; the rest are dagger.Lazy wrappers.
     */
    public static NativeAdMiteZaRepository create(NativeAdRepositoryFactory instance, dagger.Lazy<Activity> bindActivityProvider, dagger.Lazy<ChainedWaterfallLoader> bindingAdapterProvider, dagger.Lazy<AdRendererRegistry> bindAdProvider, dagger.Lazy<AdsConfig> adRendererRegistryProvider, dagger.Lazy<PositioningDataFactory> adsConfigProvider, dagger.Lazy<AdsPositioningExperiment> providePositioningConfigProvider, dagger.Lazy<ExperimentSettings> prebidRequestAdapter, AdsSettings positioningDataRepositoryProvider, dagger.Lazy<PixalatePrebidController> experimentSettingsProvider, dagger.Lazy<AdStateProvider> adsSettingsProvider, ContentAdsCriterion prebidControllerProvider) {
        return dagger.internal.Preconditions.d(instance.createRepository(bindActivityProvider, bindingAdapterProvider, bindAdProvider, adRendererRegistryProvider, adsConfigProvider, providePositioningConfigProvider, prebidRequestAdapter, positioningDataRepositoryProvider, experimentSettingsProvider, adsSettingsProvider, prebidControllerProvider));
    }
}
