/*
 * Passes the GalleryInfoAdapter to GalleryFragmentModule.provideTrackingValueProvider and returns
 * the TrackingValueProvider it builds; a null result throws NullPointerException.
 */
package app.di3;

import app.feed3.TrackingValueProvider;
import app.gallery.bind.GalleryInfoAdapter;

public final class ReactionsFactory {
    public static TrackingValueProvider provideReactions(GalleryFragmentModule galleryFragmentModule, GalleryInfoAdapter galleryInfoAdapter) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideTrackingValueProvider(galleryInfoAdapter));
    }
}
