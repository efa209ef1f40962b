package gallery

import android.os.Bundle

/**
 * One item view of the gallery pager (a post, an ad, a card) as the pager drives it: attached
 * and detached as pages come and go, told when it shows, and asked to keep its state across
 * recreation.
 */
interface GalleryItem {
    fun onAttach()
    fun detach()
    fun onAttachedToWindow()
    fun onStarted()
    fun onSaveState(outState: Bundle?)
    fun onRestoreState(inState: Bundle)
    fun setDetached(detached: Boolean)
    fun setSavedState(savedState: Bundle?)
    fun isAttached(): Boolean
    fun getAttachTimestamp(): Long
    fun isVisible(): Boolean
    fun changeVisibility(isVisible: Boolean)
}
