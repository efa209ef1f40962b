/*
 * Sets the email field's message text from emailError. It writes on the first render, and after
 * that only when the error string changes.
 */
package datadeletion.request

import datadeletion.request.DeletionRequestView.Model
import iq.ModelRenderer
import mobi.garlavel.view.MultifunctionalEditText

class EmailTextBinder(private val emailText: MultifunctionalEditText) : ModelRenderer<Model> {

    private var lastValue: Any? = null

    override fun render(model: Model) {
        val value = model.emailError
        if (lastValue == null || value != lastValue) {
            lastValue = value
            emailText.setMessageText(value)
        }
    }
}
