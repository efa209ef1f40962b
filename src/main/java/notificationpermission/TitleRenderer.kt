/*
 * Copies the model's screen title into the view's title TextView on the first render, and
 * afterwards only when the string changes.
 */
package notificationpermission

import iq.ModelRenderer
import notificationpermission.NotificationPermissionContract.Model

/**
 * Renders model.screenTitle.
 * Sets the TextView text.
 */
internal class TitleRenderer(
    private val view: NotificationPermissionView
) : ModelRenderer<Model> {

    private var oldValue: String? = null

    override fun render(model: Model) {
        val value = model.screenTitle
        val previous = oldValue
        oldValue = value
        // oldValue starts null and screenTitle is non-null, so the first render always sets the
        // text, even when it matches what the TextView already shows.
        if (previous != null && previous == value) return
        onValueChanged(value)
    }

    private fun onValueChanged(value: String) {
        view.titleView.text = value
    }
}
