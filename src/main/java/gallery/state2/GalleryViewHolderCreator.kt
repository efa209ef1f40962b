package gallery.state2

import android.view.View
import ui.nativead.holder.AdViewHolderContainer

/**
 * Wraps the given view in an AdViewHolderContainer.
 */
interface GalleryViewHolderCreator {
    fun createViewHolder(view: View): AdViewHolderContainer
}
