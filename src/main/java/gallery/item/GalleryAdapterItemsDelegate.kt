package gallery.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gallery.GalleryItem
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem

/**
 * The gallery's pages as the controllers around the pager see them: the item views attached now
 * ([getItem], [getHeaders]) and the page list behind them ([getGalleryItem], [getItemIdAt],
 * [getPositionForId]). Kept apart from the adapter so controllers need not hold the view.
 */
interface GalleryAdapterItemsDelegate {
    /** The attached item view at [pos], or null when that page has none. */
    fun getItem(pos: Int): GalleryItem?

    /** The page position of the page with id [id], or -1. */
    fun getPositionForId(id: Long): Int

    /** Puts a card page at [position]. */
    fun setItemAt(position: Int, galleryAdapterItem: GalleryAdapterExtraElementItem)

    /** How many pages the pager holds. */
    fun size(): Int

    /** The page at [pos], or null outside the list. */
    fun getGalleryItem(pos: Int): GalleryAdapterItem?

    /** The content id of the post page at [position], or null for other pages. */
    fun getItemIdAt(position: Int): String?

    /** The item views attached now. */
    fun getHeaders(): List<GalleryItem>

    /** The page position of the item view [view] in the pager, or -1 while the pager does not hold it. */
    fun getAdapterPosition(view: View): Int =
        (view.parent as? RecyclerView)?.getChildAdapterPosition(view) ?: RecyclerView.NO_POSITION
}
