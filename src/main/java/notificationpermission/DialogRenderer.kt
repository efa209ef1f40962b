/*
 * Opens the in-app permission dialog when the model's fake-request flag turns true; a flag that
 * stays true across renders does not reopen it.
 */
package notificationpermission

import iq.ModelRenderer
import notificationpermission.NotificationPermissionContract.Model

/**
 * Renders model.isRequestPostNotificationsPermissionFake.
 * When it changes to true → shows the permission request dialog.
 */
internal class DialogRenderer(
    private val view: NotificationPermissionView
) : ModelRenderer<Model> {

    private var oldValue: Boolean? = null

    override fun render(model: Model) {
        val value = model.isRequestPostNotificationsPermissionFake
        val previous = oldValue
        oldValue = value
        if (previous != null && previous == value) return
        onValueChanged(value)
    }

    private fun onValueChanged(value: Boolean) {
        // A change to false does nothing; for example flags true, true, false, true show the
        // dialog twice.
        if (value) {
            view.showPermissionDialog()
        }
    }
}
