/*
 * Passes an ImageLoader to NativeAdsModule.provideBidsStorage and returns the ImageLoader it
 * yields, rejecting null.
 */
package app.di3;

import images.ImageLoader;

public final class PaCacheFactory {
    public static ImageLoader provideCache(NativeAdsModule nativeAdsModule, ImageLoader imageLoader) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule.provideBidsStorage(imageLoader));
    }
}
