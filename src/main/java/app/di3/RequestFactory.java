package app.di3;

import ads.scroll.AdsScrollListener;

public final class RequestFactory implements d30.c_2<AdsScrollListener> {
    /**
     * The module is the only input, and each call asks it for the listener again.
     */
    public static AdsScrollListener provide(NativeAdsModule nativeAdsModule) {
        return d30.e_2.d(nativeAdsModule.provideDefaultNativeAdsPlacer());
    }
}
