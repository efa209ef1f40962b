package datadeletion.request

import datadeletion.request.DeletionRequestView.Model
import iq.ModelRenderer as d_2
import mobi.garlavel.view.MultifunctionalEditText

class EmailTextBinder(private val emailText: MultifunctionalEditText) : d_2<Model> {

    /**
     * Starts null so the first model always sets the message, even an empty one.
     */
    private var lastValue: Any? = null

    override fun render(model: Model) {
        val value = model.emailError
        if (lastValue == null || value != lastValue) {
            lastValue = value
            emailText.setMessageText(value)
        }
    }
}
