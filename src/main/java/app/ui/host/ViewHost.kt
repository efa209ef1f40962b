/*
 * Declares a ViewAttachable that exposes its Android views and a recycle callback.
 */
package app.ui.host

import android.view.View
import ui.view.base.ViewAttachable

interface ViewHost : ViewAttachable {

    val views: List<View>
    fun onRecycle()
}
