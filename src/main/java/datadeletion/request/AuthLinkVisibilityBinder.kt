/*
 * Copies deletionRequestWithAuthVisibility into the bound Boolean property. It writes on the first
 * render, and afterwards only when the flag differs from the last value written.
 */
package datadeletion.request

import datadeletion.request.DeletionRequestView.Model
import iq.ModelRenderer
import kotlin.reflect.KMutableProperty0

class AuthLinkVisibilityBinder(private val property: KMutableProperty0<Boolean>) : ModelRenderer<Model> {

    private var lastValue: Any? = null

    override fun render(model: Model) {
        val value = model.deletionRequestWithAuthVisibility
        if (lastValue == null || value != lastValue) {
            lastValue = value
            property.set(value)
        }
    }
}
