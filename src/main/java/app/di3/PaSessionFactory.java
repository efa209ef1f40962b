/*
 * Same shape as PaCacheFactory but calls provideBidsStorage on NativeAdsModule2, returning a
 * non-null ImageLoader.
 */
package app.di3;

import images.ImageLoader;

public final class PaSessionFactory {
    public static ImageLoader provideSession(NativeAdsModule2 nativeAdsModule2, ImageLoader imageLoader) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule2.provideBidsStorage(imageLoader));
    }
}
