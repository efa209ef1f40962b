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
 * Takes the same inputs as NativeAdRepositoryFactory2, but the repository comes from a different
 * module method, provideNativeAdRepositoryWithAds.
 */
public final class NativeAdRepositoryWithAdsFactory implements dagger.internal.Factory<NativeAdMiteZaRepository> {

    /**
     * The eleven arguments are passed by position, so their order must match
     * provideNativeAdRepositoryWithAds. AdsSettings and ContentAdsCriterion come in as plain
     * instances and the other nine as c30.a_2 wrappers.
     */
    public static NativeAdMiteZaRepository create(NativeAdRepositoryFactory instance, c30.a_2<Activity> bindActivityProvider, c30.a_2<ChainedWaterfallLoader> bindingAdapterProvider, c30.a_2<AdRendererRegistry> bindAdProvider, c30.a_2<AdsConfig> bindAdRendererRegistryProvider, c30.a_2<PositioningDataFactory> adsConfigProvider, c30.a_2<AdsPositioningExperiment> providePositioningConfigProvider, c30.a_2<ExperimentSettings> prebidRequestAdapter, AdsSettings positioningDataRepositoryProvider, c30.a_2<PixalatePrebidController> experimentSettingsProvider, c30.a_2<AdStateProvider> adStateProvider, ContentAdsCriterion prebidControllerProvider) {
        return dagger.internal.Preconditions.d(instance.provideNativeAdRepositoryWithAds(bindActivityProvider, bindingAdapterProvider, bindAdProvider, bindAdRendererRegistryProvider, adsConfigProvider, providePositioningConfigProvider, prebidRequestAdapter, positioningDataRepositoryProvider, experimentSettingsProvider, adStateProvider, prebidControllerProvider));
    }
}
