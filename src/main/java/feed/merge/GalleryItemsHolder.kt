/*
 * Keeps the active GalleryItemsStore; clearItemsData clears it only when it is passed the store it
 * currently holds.
 */
package feed.merge

import javax.inject.Inject

class GalleryItemsHolder @Inject constructor() {

    var itemsData: GalleryItemsStore? = null
        private set

    fun setItemsData(itemsData: GalleryItemsStore) {
        this.itemsData = itemsData
    }

    fun clearItemsData(itemsData: GalleryItemsStore?) {
        if (this.itemsData == itemsData) {
            this.itemsData = null
        }
    }
}
