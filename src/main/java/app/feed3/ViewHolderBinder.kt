/*
 * Tracks one bound gallery item and an active flag. It passes the flag to the item through
 * setDetached when the item is bound and whenever the flag changes. Unbinding only drops the
 * reference without notifying the item.
 */
package app.feed3

import gallery.GalleryItem
import javax.inject.Inject

class ViewHolderBinder @Inject constructor() {
    private var boundHolder: GalleryItem? = null
    private var active: Boolean = false

    private fun replaceHolder(value: GalleryItem?) {
        value?.setDetached(active)
        boundHolder = value
    }

    fun unbind() {
        replaceHolder(null)
    }

    fun bind(holder: GalleryItem) {
        replaceHolder(holder)
    }

    fun setActive(value: Boolean) {
        if (active != value) {
            boundHolder?.setDetached(value)
            active = value
        }
    }
}
