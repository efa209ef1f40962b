package app.di3;

import co.milavia.bricks.ads.native_ad.NativeAdManager;
import co.milavia.bricks.ads.native_ad.NativeAdManagerFactory;

public final class NativeAdLoaderFactory {
    /**
     * The native ads module turns the supplied NativeAdManagerFactory into a NativeAdManager.
     */
    public static NativeAdManager provideNativeAdLoader(NativeAdsModule nativeAdsModule, NativeAdManagerFactory nativeAdManagerFactory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule.provideNativeAdManagerFactory(nativeAdManagerFactory));
    }
}
