package app.di3;

import feeds.FeedManager;
import gallerysource.GalleryContentSource;
import app.experiments2.ExperimentSettings;

public final class FeedManagerFactory implements d30.c_2<FeedManager> {
    /**
     * The gallery content source arrives as a c30.a_2 handle, not as a resolved instance.
     */
    public static FeedManager provideFeedManager(GalleryFragmentModule galleryFragmentModule, ExperimentSettings experimentSettings, c30.a_2<GalleryContentSource> provider) {
        return d30.e_2.d(galleryFragmentModule.provideGalleryContentMapping(experimentSettings, provider));
    }
}
