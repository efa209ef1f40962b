package app.di3;

import images.ImageLoader;

public final class PaSessionFactory implements d30.c_2<ImageLoader> {
    /**
     * Has the same shape as PaCacheFactory but uses NativeAdsModule2's provideBidsStorage.
     */
    public static ImageLoader provideSession(NativeAdsModule2 nativeAdsModule2, ImageLoader imageLoader) {
        return d30.e_2.d(nativeAdsModule2.provideBidsStorage(imageLoader));
    }
}
