/*
 * Creates a TermsMailingViewHolder on attach and unbinds and drops it on detach. Reading isChecked
 * while detached throws, because holder is read with !!.
 */
package app.terms

import android.os.Bundle
import android.view.View
import ui.view.base.ViewAttachable

class TermsMailingController : ViewAttachable {

    private var holder: TermsMailingViewHolder? = null

    val isChecked: Boolean
        get() = holder!!.checkbox.isChecked

    override fun detach() {
        holder?.unbind()
        holder = null
    }

    override fun attach(view: View, args: Bundle) {
        holder = TermsMailingViewHolder(view)
    }
}
