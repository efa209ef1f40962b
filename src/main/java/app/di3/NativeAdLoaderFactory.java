package app.di3;

import co.milavia.bricks.ads.native_ad.DefaultNativeAdManagerFactory;
import co.milavia.bricks.ads.native_ad.NativeAdManagerFactory;

public final class NativeAdLoaderFactory {
    /**
     * The native ads module hands the default NativeAdManagerFactory on as the native ad manager factory.
     */
    public static NativeAdManagerFactory provideNativeAdLoader(NativeAdsModule nativeAdsModule, DefaultNativeAdManagerFactory nativeAdManagerFactory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule.provideNativeAdManagerFactory(nativeAdManagerFactory));
    }
}
