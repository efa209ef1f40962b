package app.di3;

import com.miteza.native_ad.NativeAdMiteZaRepository;

import adcache.NativeAdsCachePolicy;
import ads.nativead.model.AdSourceType;
import co.milavia.bricks.ads.native_ad.NativeAdManager;
import app.debugpanel.ads.AdsDebugPanelStore;
import app.activityresult.InitializationRunner;
import app.ads.nativead2.MaxGarroZaAnalytics;
import ads.autoopen.AdSdkInitializationCriterion;
import ads.autoopen.NativeAdProvider2;

public final class NativeAdFactory implements d30.c_2<NativeAdProvider2> {
    /**
     * Mixes resolved values and c30.a_2 handles in one list, so the order must match
     * provideCachedNativeAdFactory exactly. NativeAdsProviderFactory builds the same type but also
     * takes a SmartCacheParamsProvider.
     */
    public static NativeAdProvider2 provideNativeAd(NativeAdsModule nativeAdsModule, c30.a_2<InitializationRunner> provider, c30.a_2<NativeAdManager> provider2, NativeAdsCachePolicy nativeAdsCachePolicy, c30.a_2<NativeAdMiteZaRepository> provider3, AdSourceType adSourceType, MaxGarroZaAnalytics maxGarroZaAnalytics, c30.a_2<AdsDebugPanelStore> provider4, AdSdkInitializationCriterion adSdkInitializationCriterion) {
        return d30.e_2.d(nativeAdsModule.provideCachedNativeAdFactory(provider, provider2, nativeAdsCachePolicy, provider3, adSourceType, maxGarroZaAnalytics, provider4, adSdkInitializationCriterion));
    }
}
