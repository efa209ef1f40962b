package app.di3;

import ads.miteza.bidding.NativeAdCriterion;
import ads.nativead.model.AdSourceType;
import ads.analytics2.AdTrackingOptions;
import app.debugpanel.ads.AdsDebugPanelManager;
import fullscreen.FullScreenNativeConfig;
import ads.waterfall2.WinnerEntrySelector;

public final class AdsRegistryFactory implements d30.c_2<WinnerEntrySelector> {
    /**
     * Only the tracking options are passed as a c30.a_2 handle. The criterion, source type,
     * fullscreen config and debug manager are passed resolved, in that order.
     */
    public static WinnerEntrySelector provideAdsRegistry(NativeAdsModule2 nativeAdsModule2, NativeAdCriterion nativeAdCriterion, c30.a_2<AdTrackingOptions> provider, AdSourceType adSourceType, FullScreenNativeConfig fullScreenNativeConfig, AdsDebugPanelManager adsDebugPanelManager) {
        return d30.e_2.d(nativeAdsModule2.createIronSourceEntryProvider(nativeAdCriterion, provider, adSourceType, fullScreenNativeConfig, adsDebugPanelManager));
    }
}
