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
 * Static entry that builds the repository through the module's provideNativeAdRepository. The
 * result passes through Preconditions.d before it is returned.
 */
public final class NativeAdRepositoryFactory2 implements dagger.internal.Factory<NativeAdMiteZaRepository> {

    /**
     * The eleven inputs are forwarded by position in the order declared, so their order must track
     * provideNativeAdRepository's signature. AdsSettings and ContentAdsCriterion are plain
     * instances; the rest are c30.a_2 wrappers.
     */
    public static NativeAdMiteZaRepository create(NativeAdRepositoryFactory instance, c30.a_2<Activity> bindActivityProvider, c30.a_2<ChainedWaterfallLoader> bindingAdapterProvider, c30.a_2<AdRendererRegistry> bindAdProvider, c30.a_2<AdsConfig> adRendererRegistryProvider, c30.a_2<PositioningDataFactory> adsConfigProvider, c30.a_2<AdsPositioningExperiment> providePositioningConfigProvider, c30.a_2<ExperimentSettings> prebidRequestAdapter, AdsSettings positioningDataRepositoryProvider, c30.a_2<PixalatePrebidController> experimentSettingsProvider, c30.a_2<AdStateProvider> adsSettingsProvider, ContentAdsCriterion prebidControllerProvider) {
        return dagger.internal.Preconditions.d(instance.provideNativeAdRepository(bindActivityProvider, bindingAdapterProvider, bindAdProvider, adRendererRegistryProvider, adsConfigProvider, providePositioningConfigProvider, prebidRequestAdapter, positioningDataRepositoryProvider, experimentSettingsProvider, adsSettingsProvider, prebidControllerProvider));
    }
}
