package app.gallery.unreadprogress

import android.view.View

/**
 * The bar over a gallery that shows how far the reader got through the unread posts; the featured
 * and subscriptions feeds attach it to their view and the toolbar reads its [height] to sit below
 * it.
 */
interface UnreadProgressView {

    /** Height of the bar now, 0 while it is hidden or not attached. */
    val height: Int

    fun attach(view: View)

    fun detach()
}
