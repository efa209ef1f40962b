/*
 * A callback told when a view is attached or removed.
 */
package app.attach

import android.view.View

interface ViewAttachCallback {
    fun onViewAttachChanged(view: View, added: Boolean)
}
