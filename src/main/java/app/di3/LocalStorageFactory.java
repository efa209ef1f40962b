package app.di3;

import gallery.state2.GalleryViewHolderCreator;

public final class LocalStorageFactory implements d30.c_2<GalleryViewHolderCreator> {
    public static GalleryViewHolderCreator provideLocalStorage(GalleryFragmentModule galleryFragmentModule) {
        // Gets the view holder creator from provideGalleryHeaderPresenter; the module is the only
        // input.
        return d30.e_2.d(galleryFragmentModule.provideGalleryHeaderPresenter());
    }
}
