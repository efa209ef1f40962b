package ui.nativead.holder

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gallery.GalleryItem

/**
 * A page of the gallery pager (a post, a native ad, a report card) as the adapter holds it: the
 * adapter and the attach tracker drive the page's [controller] through it (attached with the
 * page's arguments, shown or hidden as the active page, its state saved under [getHolderId]).
 */
open class BaseAdViewHolder(
    val controller: GalleryItem,
    view: View,
) : RecyclerView.ViewHolder(view), GalleryItem by controller {

    private var lastError: Exception? = null

    /** Hands the page its arguments (id, content, type) and attaches it. */
    fun attach(extras: Bundle) {
        controller.setSavedState(extras)
        controller.onAttach()
    }

    override fun detach() {
        // Kept so that a page found detached later can tell where it was detached.
        lastError = Exception("gallery holder detached")
        controller.detach()
    }

    /** Where the page was detached last, null while it never was. */
    fun getLastError(): Exception? = lastError

    /** Whether the page is the one shown. */
    fun isActive(): Boolean = controller.isVisible()

    fun setActive(active: Boolean) {
        controller.changeVisibility(active)
    }

    /** The page's id, the key its saved state is kept under; -1 while detached. */
    fun getHolderId(): Long = controller.getAttachTimestamp()

    fun saveState(outState: Bundle) {
        controller.onSaveState(outState)
    }

    /** Gives the page back what it saved; a page with nothing saved starts afresh. */
    fun restoreState(inState: Bundle?) {
        if (inState != null) {
            controller.onRestoreState(inState)
        }
    }
}
