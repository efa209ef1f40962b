/*
 * Declares the calls a gallery screen makes to report scrolling and lifecycle.
 */
package gallery.contentids

import android.os.Bundle

interface ContentIdsListener {
    fun onItemMoved(oldPosition: Int, newPosition: Int)
    fun start()
    fun restoreState(savedState: Bundle?)
    fun detach()
}
