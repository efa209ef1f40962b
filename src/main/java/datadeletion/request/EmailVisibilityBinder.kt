/*
 * Writes isEmailVisible into a bound Boolean property, such as a view's visibility. It writes on
 * the first render, and afterwards only when the flag changes.
 */
package datadeletion.request

import datadeletion.request.DeletionRequestView.Model
import iq.ModelRenderer
import kotlin.reflect.KMutableProperty0

class EmailVisibilityBinder(private val property: KMutableProperty0<Boolean>) : ModelRenderer<Model> {

    private var lastValue: Any? = null

    override fun render(model: Model) {
        val value = model.isEmailVisible
        if (lastValue == null || value != lastValue) {
            lastValue = value
            property.set(value)
        }
    }
}
