/*
 * Supplies gallery adapter entries for native ads, each a NativeAdGalleryItem built from the
 * position given.
 */
package comments.nativeads.factory

import gallery.item.NativeAdGalleryItem
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem

class GalleryItemFactory : ItemFactory<GalleryAdapterItem> {

    override fun createItem(originalPosition: Int): GalleryAdapterItem = NativeAdGalleryItem(originalPosition)

}
