package datadeletion.request

import android.widget.TextView
import datadeletion.request.DeletionRequestView.Model
import iq.ModelRenderer as d_2

class TitleTextBinder(private val textView: TextView) : d_2<Model> {

    /**
     * First title always applied; identical later titles leave the view untouched.
     */
    private var lastValue: Any? = null

    override fun render(model: Model) {
        val value = model.deletionRequestTitle
        if (lastValue == null || value != lastValue) {
            lastValue = value
            textView.text = value
        }
    }
}
