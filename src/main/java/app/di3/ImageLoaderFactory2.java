/*
 * Produces an ImageLoader by handing the loader config and image source, in that order, to
 * AdsModule.provideBidsValidatorAlt; null results throw.
 */
package app.di3;

import images.ImageLoader;
import images.ImageLoaderConfig;
import images.ImageSource;

public final class ImageLoaderFactory2 {
    public static ImageLoader provideImageLoader(AdsModule adsModule, ImageLoaderConfig imageLoaderConfig, ImageSource imageSource) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(adsModule.provideBidsValidatorAlt(imageLoaderConfig, imageSource));
    }
}
