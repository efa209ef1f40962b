/*
 * A FeedItemCallback whose bindItem ignores the gallery view and both positions.
 */
package feed.extraelements

import galleryview.GalleryView

class EmptyGalleryAdapterListener : FeedItemCallback {

    override fun bindItem(galleryAdapter: GalleryView?, oldPosition: Int, position: Int) {
        // Intentionally does nothing.
    }
}
