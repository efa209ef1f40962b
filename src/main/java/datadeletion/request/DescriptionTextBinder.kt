/*
 * Shows deletionRequestDesc in the text view. It assigns the text on the first render, and
 * afterwards only when the string differs from the last one assigned.
 */
package datadeletion.request

import android.widget.TextView
import datadeletion.request.DeletionRequestView.Model
import iq.ModelRenderer

class DescriptionTextBinder(private val textView: TextView) : ModelRenderer<Model> {

    private var lastValue: Any? = null

    override fun render(model: Model) {
        val value = model.deletionRequestDesc
        if (lastValue == null || value != lastValue) {
            lastValue = value
            textView.text = value
        }
    }
}
