/*
 * Pushes multifunctionalEditTextState into the email field via setState on the first render. After
 * that it pushes only when the new state is unequal to the last one.
 */
package datadeletion.request

import datadeletion.request.DeletionRequestView.Model
import iq.ModelRenderer
import mobi.garlavel.view.MultifunctionalEditText

class EmailStateBinder(private val emailText: MultifunctionalEditText) : ModelRenderer<Model> {

    private var lastValue: Any? = null

    override fun render(model: Model) {
        val value = model.multifunctionalEditTextState
        if (lastValue == null || value != lastValue) {
            lastValue = value
            emailText.setState(value)
        }
    }
}
