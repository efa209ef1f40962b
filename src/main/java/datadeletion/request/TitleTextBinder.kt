/*
 * Displays deletionRequestTitle in the text view. It sets the text on the first render, and
 * afterwards only when the title differs from the last value set.
 */
package datadeletion.request

import android.widget.TextView
import datadeletion.request.DeletionRequestView.Model
import iq.ModelRenderer

class TitleTextBinder(private val textView: TextView) : ModelRenderer<Model> {

    private var lastValue: Any? = null

    override fun render(model: Model) {
        val value = model.deletionRequestTitle
        if (lastValue == null || value != lastValue) {
            lastValue = value
            textView.text = value
        }
    }
}
