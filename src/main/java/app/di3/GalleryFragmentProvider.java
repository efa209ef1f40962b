/*
 * Returns the NewGalleryFragment held by GalleryFragmentModule, throwing NullPointerException when
 * the module returns null.
 */
package app.di3;

import mobi.garlavel.gallery_new.NewGalleryFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GalleryFragmentProvider {
    public static NewGalleryFragment provide(GalleryFragmentModule galleryFragmentModule) {
        return Preconditions.checkNotNullFromProvides(galleryFragmentModule.getGalleryFragment());
    }
}
