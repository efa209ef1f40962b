/*
 * Returns the ItemFactory of GalleryAdapterItem values created by
 * NativeAdsModule2.createGalleryAdsAdapter, which takes no arguments; a null result throws
 * NullPointerException.
 */
package app.di3;

import comments.nativeads.factory.ItemFactory;
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem;

public final class GalleryItemSourceFactory {
    public static ItemFactory<GalleryAdapterItem> provideGalleryItemSource(NativeAdsModule2 nativeAdsModule2) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule2.createGalleryAdsAdapter());
    }
}
