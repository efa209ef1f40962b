package app.di3;

import images.ImageLoader;

public final class PaCacheFactory implements d30.c_2<ImageLoader> {
    /**
     * Takes an ImageLoader and returns another one from NativeAdsModule's provideBidsStorage.
     */
    public static ImageLoader provideCache(NativeAdsModule nativeAdsModule, ImageLoader imageLoader) {
        return d30.e_2.d(nativeAdsModule.provideBidsStorage(imageLoader));
    }
}
