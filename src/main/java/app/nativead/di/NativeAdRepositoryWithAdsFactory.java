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
 * module method, createKeywordsRepository.
 */
public final class NativeAdRepositoryWithAdsFactory {

    /**
     * The eleven arguments are passed by position, so their order must match
     * createKeywordsRepository. AdsSettings and ContentAdsCriterion come in as plain
     * instances and the other nine as dagger.Lazy wrappers.
     */
    public static NativeAdMiteZaRepository create(NativeAdRepositoryFactory instance, dagger.Lazy<Activity> bindActivityProvider, dagger.Lazy<ChainedWaterfallLoader> bindingAdapterProvider, dagger.Lazy<AdRendererRegistry> bindAdProvider, dagger.Lazy<AdsConfig> bindAdRendererRegistryProvider, dagger.Lazy<PositioningDataFactory> adsConfigProvider, dagger.Lazy<AdsPositioningExperiment> providePositioningConfigProvider, dagger.Lazy<ExperimentSettings> prebidRequestAdapter, AdsSettings positioningDataRepositoryProvider, dagger.Lazy<PixalatePrebidController> experimentSettingsProvider, dagger.Lazy<AdStateProvider> adStateProvider, ContentAdsCriterion prebidControllerProvider) {
        return dagger.internal.Preconditions.d(instance.createKeywordsRepository(bindActivityProvider, bindingAdapterProvider, bindAdProvider, bindAdRendererRegistryProvider, adsConfigProvider, providePositioningConfigProvider, prebidRequestAdapter, positioningDataRepositoryProvider, experimentSettingsProvider, adStateProvider, prebidControllerProvider));
    }
}
