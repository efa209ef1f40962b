/*
 * Shows a confirmation dialog and forwards its positive and negative clicks to an optional
 * Listener; with no listener set, clicks do nothing. createArguments packs the title, message and
 * button texts into a Bundle under the base dialog's argument keys, and a null title is stored as
 * null.
 */
package mobi.garlavel.profile.settings.mvi.ui.platform

import android.os.Bundle
import androidx.core.os.bundleOf
import mobi.garlavel.fragment.AlertDialogFragment

class ConfirmationAlertDialog : AlertDialogFragment() {

    private var listener: Listener? = null

    override fun onPositiveClick() {
        listener?.onPositiveClick()
    }

    override fun onNegativeClick() {
        listener?.onNegativeClick()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    companion object {
        fun createArguments(
            title: String?,
            message: String,
            positiveText: String,
            negativeText: String
        ): Bundle = bundleOf(
            ARG_TITLE to title,
            ARG_MESSAGE to message,
            ARG_POSITIVE_TEXT to positiveText,
            ARG_NEGATIVE_TEXT to negativeText
        )
    }
}
