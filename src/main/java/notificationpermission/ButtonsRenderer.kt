/*
 * Pushes the model's button list into the view's adapter on the first render, and afterwards only
 * when the new list is not equal to the last one seen.
 */
package notificationpermission

import iq.ModelRenderer
import adapter.ListItem
import notificationpermission.NotificationPermissionContract.Model

/**
 * Renders model.buttons.
 * Sets items in BannerAdapter.
 */
internal class ButtonsRenderer(
    private val view: NotificationPermissionView
) : ModelRenderer<Model> {

    private var oldValue: List<ListItem>? = null

    override fun render(model: Model) {
        val value = model.buttons
        val previous = oldValue
        // Saved before the check, so the next render compares with this list.
        oldValue = value
        if (previous != null && previous == value) return
        onValueChanged(value)
    }

    private fun onValueChanged(value: List<ListItem>) {
        view.adapter.setItems(value)
    }
}
