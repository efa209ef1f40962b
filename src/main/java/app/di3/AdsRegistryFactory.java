package app.di3;

import ads.miteza.bidding.NativeAdCriterion;
import ads.nativead.model.AdSourceType;
import ads.analytics2.AdTrackingOptions;
import app.debugpanel.ads.AdsDebugPanelManager;
import fullscreen.FullScreenNativeConfig;
import ads.waterfall2.WinnerEntrySelector;

public final class AdsRegistryFactory {
    /**
     * Only the tracking options are passed as a dagger.Lazy handle. The criterion, source type,
     * fullscreen config and debug manager are passed resolved, in that order.
     */
    public static WinnerEntrySelector provideAdsRegistry(NativeAdsModule2 nativeAdsModule2, NativeAdCriterion nativeAdCriterion, dagger.Lazy<AdTrackingOptions> provider, AdSourceType adSourceType, FullScreenNativeConfig fullScreenNativeConfig, AdsDebugPanelManager adsDebugPanelManager) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule2.createIronSourceEntryProvider(nativeAdCriterion, provider, adSourceType, fullScreenNativeConfig, adsDebugPanelManager));
    }
}
