package app.di3;

import app.content.tracking.ContentViewedPositionController;
import garlavel.gallery.viewtime.ContentViewTimeoutTracker;

public final class VideoFactory2 {
    public static ContentViewedPositionController provideVideo(GalleryFragmentModule galleryFragmentModule, dagger.Lazy<ContentViewTimeoutTracker> provider) {
        // Passes the view-timeout tracker to provideFeaturedAdapter as a dagger.Lazy handle rather
        // than as a resolved instance.
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideFeaturedAdapter(provider));
    }
}
