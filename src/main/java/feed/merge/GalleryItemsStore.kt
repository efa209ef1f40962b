/*
 * Holds the gallery's adapter-item list in LiveData and applies edits to it on the main thread.
 * Each edit mutates the current list in place and then posts a new GalleryItemsContainer that
 * wraps that same list. Observers therefore receive a fresh wrapper on every edit, while all the
 * wrappers share one list.
 */
package feed.merge

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logging.Logger
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem

class GalleryItemsStore @Inject constructor() {

    /**
     * Starts with an empty list, and postItems only sets non-null containers, so the !! reads
     * below hold.
     */
    private val itemsLiveData = MutableLiveData(GalleryItemsContainer(ArrayList()))

    private fun postItems(items: GalleryItemsContainer) {
        Logger.assertMainThread()
        itemsLiveData.setValue(items)
    }

    fun addItems(nItems: List<GalleryAdapterItem>) {
        val currentItems = itemsLiveData.value!!.items
        currentItems.addAll(nItems)
        postItems(GalleryItemsContainer(currentItems))
    }

    fun clearItems() {
        val currentItems = itemsLiveData.value!!.items
        currentItems.clear()
        postItems(GalleryItemsContainer(currentItems))
    }

    fun getItemsLiveData(): LiveData<GalleryItemsContainer> {
        return itemsLiveData
    }

    /**
     * Accepts positions 0 through size inclusive. For example, with 3 items, position 3 appends,
     * while position 4 returns false and posts nothing.
     */
    fun insertItem(position: Int, nItem: GalleryAdapterItem?): Boolean {
        if (position < 0) {
            return false
        }
        val currentItems = itemsLiveData.value!!.items
        if (position > currentItems.size) {
            return false
        }
        currentItems.add(position, nItem)
        postItems(GalleryItemsContainer(currentItems))
        return true
    }

    /**
     * No bounds check is made here: an index outside 0..size throws from addAll before anything is
     * posted.
     */
    fun insertItems(position: Int, nItems: List<GalleryAdapterItem>) {
        val currentItems = itemsLiveData.value!!.items
        currentItems.addAll(position, nItems)
        postItems(GalleryItemsContainer(currentItems))
    }

    fun removeItem(position: Int) {
        val currentItems = itemsLiveData.value!!.items
        currentItems.removeAt(position)
        postItems(GalleryItemsContainer(currentItems))
    }

    fun setItem(position: Int, nItem: GalleryAdapterItem?) {
        val currentItems = itemsLiveData.value!!.items
        currentItems[position] = nItem
        postItems(GalleryItemsContainer(currentItems))
    }

    /**
     * Posts the caller's list itself, so later edits mutate that list.
     */
    fun setItems(nItems: MutableList<GalleryAdapterItem?>) {
        postItems(GalleryItemsContainer(nItems))
    }
}
