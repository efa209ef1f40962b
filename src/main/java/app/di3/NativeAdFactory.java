package app.di3;

import com.miteza.native_ad.NativeAdMiteZaRepository;

import nativeadparams.NativeAdParamsProvider;
import ads.nativead.model.AdSourceType;
import co.milavia.bricks.ads.native_ad.NativeAdManagerFactory;
import app.debugpanel.ads.AdsDebugPanelStore;
import app.activityresult.InitializationRunner;
import app.ads.nativead2.MaxGarroZaAnalytics;
import ads.autoopen.AdSdkInitializationCriterion;
import ads.autoopen.NativeAdProvider2;

public final class NativeAdFactory {
    /**
     * Mixes resolved values and dagger.Lazy handles in one list, so the order must match
     * provideCachedNativeAdFactory exactly. NativeAdsProviderFactory builds the same type but also
     * takes a SmartCacheParamsProvider.
     */
    public static NativeAdProvider2 provideNativeAd(NativeAdsModule nativeAdsModule, dagger.Lazy<InitializationRunner> provider, dagger.Lazy<NativeAdManagerFactory> provider2, NativeAdParamsProvider nativeAdsCachePolicy, dagger.Lazy<NativeAdMiteZaRepository> provider3, AdSourceType adSourceType, MaxGarroZaAnalytics maxGarroZaAnalytics, dagger.Lazy<AdsDebugPanelStore> provider4, AdSdkInitializationCriterion adSdkInitializationCriterion) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule.provideCachedNativeAdFactory(provider, provider2, nativeAdsCachePolicy, provider3, adSourceType, maxGarroZaAnalytics, provider4, adSdkInitializationCriterion));
    }
}
