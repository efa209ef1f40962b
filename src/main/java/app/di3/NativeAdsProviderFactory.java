/*
 * Creates a NativeAdProvider2 by forwarding nine dependencies to
 * NativeAdsModule2.createNativeAdControllerWithCache and returning its result, which must not be
 * null. Resolved values and dagger.Lazy handles are interleaved, so the argument order must match
 * the module method exactly; the four Lazy inputs are handed on without being resolved here.
 */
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
import ads.smartcache.SmartCacheParamsProvider;

public final class NativeAdsProviderFactory {
    /**
     * The SmartCacheParamsProvider sits second to last, just before the initialization criterion.
     */
    public static NativeAdProvider2 provideNativeAdsProvider(NativeAdsModule2 nativeAdsModule2, dagger.Lazy<InitializationRunner> provider, dagger.Lazy<NativeAdManagerFactory> provider2, NativeAdParamsProvider nativeAdsCachePolicy, dagger.Lazy<NativeAdMiteZaRepository> provider3, AdSourceType adSourceType, MaxGarroZaAnalytics maxGarroZaAnalytics, dagger.Lazy<AdsDebugPanelStore> provider4, SmartCacheParamsProvider smartCacheParamsProvider, AdSdkInitializationCriterion adSdkInitializationCriterion) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule2.createNativeAdControllerWithCache(provider, provider2, nativeAdsCachePolicy, provider3, adSourceType, maxGarroZaAnalytics, provider4, smartCacheParamsProvider, adSdkInitializationCriterion));
    }
}
