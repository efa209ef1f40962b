/*
 * Exposes the mailing-terms checkbox by delegating to the value that ViewHolderBase.lazyView
 * returns for its id.
 */
package app.terms

import android.view.View
import android.widget.CheckBox
import co.briroto.x.R
import ui.view.base.ViewHolderBase

class TermsMailingViewHolder(view: View) : ViewHolderBase(view) {

    private val checkboxLazy = lazyView<CheckBox>(R.id.termsMailingCheckbox)
    val checkbox by checkboxLazy
}
