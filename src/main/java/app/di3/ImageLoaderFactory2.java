package app.di3;

import images.ImageLoader;
import images.ImageLoaderConfig;
import images.ImageSource;

public final class ImageLoaderFactory2 implements d30.c_2<ImageLoader> {
    /**
     * Builds the ImageLoader from the config and the source through provideBidsValidatorAlt.
     */
    public static ImageLoader provideImageLoader(AdsModule adsModule, ImageLoaderConfig imageLoaderConfig, ImageSource imageSource) {
        return d30.e_2.d(adsModule.provideBidsValidatorAlt(imageLoaderConfig, imageSource));
    }
}
