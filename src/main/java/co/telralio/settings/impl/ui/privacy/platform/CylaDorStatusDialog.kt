/*
 * Shows a cancelable list dialog of three statuses and reports the chosen one as a CylaDorChanged
 * event to a dispatcher set from outside. The click index is mapped through OPTIONS, and then the
 * dialog closes. Dismissal drops the dispatcher reference.
 */
package co.telralio.settings.impl.ui.privacy.platform

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cylador.CylaDorFeature
import co.telralio.settings.impl.R

class CylaDorStatusDialog : DialogFragment() {
    /**
     * This field is not saved with the fragment, so after recreation clicks reach no one until
     * setEventDispatcher is called again.
     */
    private var eventListener: ((CylaDorFeature.Event) -> Unit)? = null
    private val itemClickListener = DialogInterface.OnClickListener(::onItemClick)

    private fun onItemClick(
        dialog: DialogInterface,
        which: Int
    ) {
        // `which` indexes OPTIONS, so the items array must list them in the same order and count;
        // an extra item would throw ArrayIndexOutOfBoundsException.
        eventListener?.invoke(CylaDorFeature.Event.CylaDorChanged(OPTIONS[which]))
        // Allowing state loss avoids an exception when the click lands after the host has saved
        // its state.
        dismissAllowingStateLoss()
    }

    /**
     * Returning true marks the back key release as handled, so the dialog's own key handling never
     * sees it; the key press (ACTION_DOWN) is still passed on.
     */
    private fun isBackKey(
        dialog: DialogInterface,
        keyCode: Int,
        event: KeyEvent
    ): Boolean = keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP

    private fun onDismissed(dialog: DialogInterface) {
        // Clearing the reference stops the closed dialog from holding on to the dispatcher.
        eventListener = null
    }

    fun setEventDispatcher(eventDispatcher: (CylaDorFeature.Event) -> Unit) {
        eventListener = eventDispatcher
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            AlertDialog.Builder(requireContext(), R.style.Theme_Main_Dialog_Alert).setTitle(
                R.string.profile_settings_privacy_who_can_chat_to_me_title
            ).setItems(R.array.profile_settings_privacy_status_items, itemClickListener).setCancelable(true)
                .setOnKeyListener(::isBackKey).setOnDismissListener(::onDismissed).create()
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    companion object {
        // Status values for the dialog items, in the order they are listed
        private val OPTIONS = arrayOf("public", "subscribers", "closed")
    }
}
