package app.di3;

import comments.nativeads.factory.ItemFactory;
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem;

public final class GalleryItemSourceFactory implements d30.c_2<ItemFactory<GalleryAdapterItem>> {
    /**
     * Produces the gallery ItemFactory from createGalleryAdsAdapter with no further inputs.
     */
    public static ItemFactory<GalleryAdapterItem> provideGalleryItemSource(NativeAdsModule2 nativeAdsModule2) {
        return d30.e_2.d(nativeAdsModule2.createGalleryAdsAdapter());
    }
}
