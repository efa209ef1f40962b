package notificationpermission

import iq.ModelRenderer
import notificationpermission.NotificationPermissionContract.Model

/**
 * Renders model.isNeedFinishView.
 * When it changes to true → calls finish on the onboarding screen interactions.
 */
internal class FinishRenderer(
    private val view: NotificationPermissionView
) : ModelRenderer<Model> {

    /**
     * Null until the first model, so a first value of true finishes at once.
     */
    private var oldValue: Boolean? = null

    override fun render(model: Model) {
        val value = model.isNeedFinishView
        val previous = oldValue
        oldValue = value
        // finish() runs once per change to true, never on repeated true models.
        if (previous != null && previous == value) return
        onValueChanged(value)
    }

    private fun onValueChanged(value: Boolean) {
        if (value) {
            view.onboardingScreenInteractions.finish()
        }
    }
}
