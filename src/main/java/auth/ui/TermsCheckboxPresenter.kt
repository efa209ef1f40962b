/*
 * Presenter that finds the mailing and terms-acceptance checkboxes on attach. Whenever either
 * checkbox's checked state changes while the keyboard is open, it calls applyKeyboard on the view.
 * The view references and the view holder are cleared on detach.
 */
package auth.ui

import android.os.Bundle
import android.view.View
import app.deviceid.KeyboardController
import app.presenter.BasePresenter
import app.rx.view.checkedChanges
import co.briroto.x.R
import io.reactivex.rxjava3.core.Observable
import ui.view.base.ViewHolderBase

class TermsCheckboxPresenter(private val keyboardController: KeyboardController) : BasePresenter() {

    private var viewHolder: ViewHolderBase? = null

    private var mailingCheckbox: View? = null
    private var termsCheckbox: View? = null

    override fun detach() {
        super.detach()
        viewHolder = null

        mailingCheckbox = null
        termsCheckbox = null
    }

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)

        mailingCheckbox = view.findViewById(R.id.termsMailingCheckbox)
        termsCheckbox = view.findViewById(R.id.termsAcceptanceCheckBox)

        viewHolder = ViewHolderBase(view)

        // Both lookups are dereferenced with !!, so the attached layout must contain both checkbox
        // ids or attach throws.
        Observable.merge(mailingCheckbox!!.checkedChanges(), termsCheckbox!!.checkedChanges())
            .filter { keyboardController.isKeyboardOpened() }
            .subscribe { keyboardController.applyKeyboard(view) }
            .autoDispose()
    }
}
