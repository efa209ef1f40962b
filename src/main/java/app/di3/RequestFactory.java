/*
 * Returns an AdsScrollListener from NativeAdsModule.provideDefaultNativeAdsPlacer, which takes no
 * inputs; null is rejected.
 */
package app.di3;

import ads.scroll.AdsScrollListener;

public final class RequestFactory {
    public static AdsScrollListener provide(NativeAdsModule nativeAdsModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule.provideDefaultNativeAdsPlacer());
    }
}
