package app.di3;

import app.content.tracking.ContentViewedPositionController;
import garlavel.gallery.viewtime.ContentViewTimeoutTracker;

public final class VideoFactory2 implements d30.c_2<ContentViewedPositionController> {
    public static ContentViewedPositionController provideVideo(GalleryFragmentModule galleryFragmentModule, c30.a_2<ContentViewTimeoutTracker> provider) {
        // Passes the view-timeout tracker to provideFeaturedAdapter as a c30.a_2 handle rather
        // than as a resolved instance.
        return d30.e_2.d(galleryFragmentModule.provideFeaturedAdapter(provider));
    }
}
