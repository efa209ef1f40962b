/*
 * Starts the system POST_NOTIFICATIONS request through the view each time the model's Tiramisu
 * request flag turns true, comparing with the value kept from the previous render.
 */
package notificationpermission

import iq.ModelRenderer
import notificationpermission.NotificationPermissionContract.Model

/**
 * Renders model.isNeedRequestPostNotificationsPermissionTiramisu.
 * When it changes to true → requests the POST_NOTIFICATIONS permission.
 */
internal class PermissionRequestRenderer(
    private val view: NotificationPermissionView
) : ModelRenderer<Model> {

    private var oldValue: Boolean? = null

    override fun render(model: Model) {
        val value = model.isNeedRequestPostNotificationsPermissionTiramisu
        val previous = oldValue
        oldValue = value
        if (previous != null && previous == value) return
        onValueChanged(value)
    }

    private fun onValueChanged(value: Boolean) {
        // A false value, or a repeated true, launches nothing; the model must go false before a
        // later true launches again.
        if (value) {
            view.launchPermissionRequest()
        }
    }
}
