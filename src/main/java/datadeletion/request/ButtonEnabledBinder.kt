/*
 * Mirrors isButtonCreateRequestEnable onto the button's enabled state. It sets the state on the
 * first render, and after that only when the value changes between models.
 */
package datadeletion.request

import android.widget.Button
import datadeletion.request.DeletionRequestView.Model
import iq.ModelRenderer

class ButtonEnabledBinder(private val button: Button) : ModelRenderer<Model> {

    private var lastValue: Any? = null

    override fun render(model: Model) {
        val value = model.isButtonCreateRequestEnable
        if (lastValue == null || value != lastValue) {
            lastValue = value
            button.isEnabled = value
        }
    }
}
