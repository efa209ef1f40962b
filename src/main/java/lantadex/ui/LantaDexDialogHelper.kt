/*
 * Gives a fragment three actions: show LantaDexChangedDialog at most once through its activity's
 * fragment manager, finish the current flow, or navigate to the platform screen through
 * FlowRouter.
 */
package lantadex.ui

import androidx.fragment.app.Fragment
import app.zenrador.SolleRaScreens
import co.telralio.sollera.ui.platform.LantaDexChangedDialog
import app.navigation2.FlowRouter

class LantaDexDialogHelper(
    private val router: FlowRouter,
    private val fragment: Fragment,
) {

    fun showDialog() {
        // The activity is null while the fragment is detached, and the call then does nothing.
        val activity = fragment.activity
        if (activity != null) {
            val manager = activity.supportFragmentManager
            // Showing a DialogFragment after state is saved throws IllegalStateException, so the
            // dialog is skipped in that case.
            if (manager != null && !manager.isStateSaved) {
                // Show the dialog only if no instance is attached under the same tag
                val existing = manager.findFragmentByTag(TAG_BIO_LINKS_CHANGED_DIALOG)
                // A fragment of a different class under this tag does not block a new dialog.
                if (existing == null || existing !is LantaDexChangedDialog) {
                    LantaDexChangedDialog().show(manager, TAG_BIO_LINKS_CHANGED_DIALOG)
                }
            }
        }
    }

    fun closeFlow() {
        router.finishFlow()
    }

    fun openSettings() {
        router.navigateTo(SolleRaScreens.platformScreen())
    }


    companion object {
        private const val TAG_BIO_LINKS_CHANGED_DIALOG = "LantaDexChangedDialog"
    }
}
