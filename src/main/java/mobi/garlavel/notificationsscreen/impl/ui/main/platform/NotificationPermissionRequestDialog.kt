/*
 * Shows a modal alert asking the user to allow or deny notifications, and forwards the choice as a
 * NotificationPermissionEvent to a dispatcher set from outside. The dispatcher lives only in a
 * plain field. A recreated instance therefore has none, and its button clicks do nothing until
 * setEventDispatcher is called again.
 */
package mobi.garlavel.notificationsscreen.impl.ui.main.platform

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import mobi.garlavel.notificationscreen.impl.R
import notificationpermission.NotificationPermissionContract.NotificationPermissionEvent

class NotificationPermissionRequestDialog : DialogFragment() {

    /**
     * Null until setEventDispatcher runs; every call site uses a safe call, so with no dispatcher
     * the event is silently dropped.
     */
    private var eventDispatcher: ((NotificationPermissionEvent) -> Unit)? = null

    fun setEventDispatcher(eventDispatcher: (NotificationPermissionEvent) -> Unit) {
        this.eventDispatcher = eventDispatcher
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The key listener returns true only for the back key's ACTION_UP; every other key event,
        // including the back key's ACTION_DOWN, returns false and goes on to default handling.
        val dialog = AlertDialog.Builder(requireContext(), R.style.NotificationPermissionDialog)
            .setTitle(R.string.notification_permission_dialog_title)
            .setMessage(R.string.notification_permission_dialog_message)
            .setPositiveButton(R.string.notification_permission_dialog_allow) { _, _ ->
                eventDispatcher?.invoke(NotificationPermissionEvent.AllowNotificationsButtonClicked)
            }
            .setNegativeButton(R.string.notification_permission_dialog_deny) { _, _ ->
                eventDispatcher?.invoke(NotificationPermissionEvent.ProhibitNotificationsButtonClicked)
            }
            .setCancelable(false)
            // Consumes the back key release
            .setOnKeyListener { _, key, event ->
                key == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
            }
            .setOnDismissListener { eventDispatcher = null }
            .create()

        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    companion object
}
