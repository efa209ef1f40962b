/*
 * Returns the GalleryViewHolderCreator from GalleryFragmentModule.provideGalleryHeaderPresenter,
 * which takes no arguments; null throws NullPointerException.
 */
package app.di3;

import gallery.state2.GalleryViewHolderCreator;

public final class LocalStorageFactory {
    public static GalleryViewHolderCreator provideLocalStorage(GalleryFragmentModule galleryFragmentModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideGalleryHeaderPresenter());
    }
}
