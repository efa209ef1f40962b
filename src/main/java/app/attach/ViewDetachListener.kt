package app.attach

import android.view.View

/**
 * Implementers only supply onViewRemoved, because onViewAttachChanged already has a default.
 */
interface ViewDetachListener : ViewAttachCallback {

    fun onViewRemoved(view: View)

    // Only removals are forwarded; additions are ignored.
    override fun onViewAttachChanged(view: View, added: Boolean) {
        if (!added) {
            onViewRemoved(view)
        }
    }
}
