/*
 * Builds a NativeAdManagerFactory from a NativeAdManagerConfig through NativeAdsModule2;
 * NativeAdManagerFactoryProvider builds the same type from NativeAdsModule and a BiddingAdSource
 * instead.
 */
package app.di3;

import co.milavia.bricks.ads.native_ad.NativeAdManagerConfig;
import co.milavia.bricks.ads.native_ad.NativeAdManagerFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NativeAdProvider2 {
    public static NativeAdManagerFactory provide(NativeAdsModule2 nativeAdsModule, NativeAdManagerConfig nativeAdManagerConfig) {
        return Preconditions.checkNotNullFromProvides(nativeAdsModule.provideNativeAdManagerFactory(nativeAdManagerConfig));
    }
}
