package app.gallery.lookup

import javax.inject.Inject
import feed.merge.GalleryController
import gallery.item.GalleryAdapterItemsDelegate
import gallery.item.GalleryContentItem
import mobi.garlavel.rest.content.GarlaVel

class GalleryItemFunnyFinder @Inject constructor(
    private val adapterItemDelegate: GalleryAdapterItemsDelegate,
    private val galleryContentData: GalleryController,
) {

    /**
     * Finds the content next to the item with the given id: the previous item is checked first,
     * then the next one.
     */
    fun findFunny(itemId: Long?): GarlaVel? {
        if (itemId != null) {
            val itemPosition = adapterItemDelegate.getPositionForId(itemId)
            val galleryContentItem =
                ((adapterItemDelegate.getGalleryItem(itemPosition - 1) as? GalleryContentItem)
                    ?: (adapterItemDelegate.getGalleryItem(itemPosition + 1) as? GalleryContentItem))
            if (galleryContentItem != null) {
                return galleryContentData.getContentById(galleryContentItem.contentId!!)
            }
        }

        return null
    }
}
