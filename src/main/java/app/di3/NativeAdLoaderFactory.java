package app.di3;

import co.milavia.bricks.ads.native_ad.NativeAdManager;
import co.milavia.bricks.ads.native_ad.NativeAdManagerFactory;

public final class NativeAdLoaderFactory implements d30.c_2<NativeAdManager> {
    /**
     * The native ads module turns the supplied NativeAdManagerFactory into a NativeAdManager.
     */
    public static NativeAdManager provideNativeAdLoader(NativeAdsModule nativeAdsModule, NativeAdManagerFactory nativeAdManagerFactory) {
        return d30.e_2.d(nativeAdsModule.provideNativeAdManagerFactory(nativeAdManagerFactory));
    }
}
