package app.di3;

import feeds.FeedManager;
import gallerysource.GalleryContentSource;
import app.experiments2.ExperimentSettings;

public final class FeedManagerFactory {
    /**
     * The gallery content source arrives as a dagger.Lazy handle, not as a resolved instance.
     */
    public static FeedManager provideFeedManager(GalleryFragmentModule galleryFragmentModule, ExperimentSettings experimentSettings, dagger.Lazy<GalleryContentSource> provider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideGalleryContentMapping(experimentSettings, provider));
    }
}
