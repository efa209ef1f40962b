/*
 * Callback through which a screen is asked to show a boost dialog or a boost toast for a piece of
 * content.
 */
package boost.ui

import app.toast.ToastMessage
import co.telralio.boost.common.models.BoostScreenName

interface BoostDialogCallback {
    fun showBoostDialog(
        isTopUpDialog: Boolean,
        currentBoostAmount: Int,
        contentId: String,
        contentUrl: String,
        feedName: String,
        source: BoostScreenName
    )

    fun showBoostToast(toast: ToastMessage, newContentUrl: String, contentId: String)
}
