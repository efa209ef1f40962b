package publishing

import androidx.appcompat.widget.GalleryRecyclerView
import gallery.adapter.GalleryItemsAdapter

/**
 * The gallery pager as its presenter and the in-feed interstitial drive it (app.gallery.GalleryView is the one
 * implementation), so they need not know the recycler view behind it.
 */
interface PublishingState {
    fun scrollTo(pageIndex: Int, smooth: Boolean)

    fun getCurrentPosition(): Int

    fun setItemsAdapter(view: GalleryItemsAdapter)

    fun setTouchesEnabled(enabled: Boolean)

    fun setLayoutOffset(index: Int, width: Int)

    fun setPosition(position: Int)

    fun setScrollEnabled(enabled: Boolean)

    fun getView(): GalleryRecyclerView

    fun setVisibility(visibility: Int)
}
