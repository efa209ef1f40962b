/*
 * Drives the phone-code confirmation screen. It binds the toolbar's proceed button and the
 * keyboard to the code field, and reacts to the view model's code data by showing progress or
 * navigating onward. `bindView` wires everything from the host's view and view model, and `unbind`
 * tears it down. The keyboard and toolbar listeners use `confirmationDelegate` and `viewModel`
 * with `!!`, so they are only valid between those two calls.
 */
package app.viewcontrollers

import javax.inject.Inject
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import co.briroto.x.R
import app.deviceid.KeyboardController
import app.logging.Logger
import app.phone.PhoneConfirmationViewModel
import app.resource.Resource
import presenter.BaseDataPresenter
import viewmodel.ViewModelHost
import app.presenter.ProgressDialogController
import app.messenger.MessengerNavigator
import ui.view.base.ViewHolderBase
import toolbar.MessengerRegistrationToolbarController

class ConfirmationPresenter @Inject constructor(
    private val keyboardController: KeyboardController,
    private val progressDialogController: ProgressDialogController,
    private val toolbarController: MessengerRegistrationToolbarController,
    private val navigator: MessengerNavigator
) : BaseDataPresenter<PhoneConfirmationViewModel, Bundle>() {

    private var viewModel: PhoneConfirmationViewModel? = null
    private var confirmationDelegate: PresenterViewHolder? = null
    /**
     * When the keyboard is hidden, focus is dropped from the code field so its cursor does not
     * stay active. The other parameters are ignored.
     */
    private val keyboardListener = KeyboardController.KeyboardListener { visible, overlay, top, bottom ->
        if (!visible) {
            confirmationDelegate!!.getCodeEditText().clearFocus()
        }
    }
    /**
     * Sends the whitespace-trimmed code, not the raw field text, to the view model.
     */
    private val submitListener = View.OnClickListener { viewModel!!.confirmCode(confirmationDelegate!!.trimmedCode) }

    override fun bindView(viewModelHost: ViewModelHost<PhoneConfirmationViewModel>, args: Bundle?) {
        // `args` must be non-null or this throws. A missing or empty phone number is only logged,
        // and binding continues with it shown as empty text.
        val phoneNumber = args!!.getString("phoneNumber")
        if (TextUtils.isEmpty(phoneNumber)) {
            Logger.warn("Phone number is empty!")
        }
        viewModel = viewModelHost.viewModel
        confirmationDelegate = PresenterViewHolder(viewModelHost.view)
        // The toolbar is attached to the holder's view before its title and right button are set.
        toolbarController.attach(confirmationDelegate!!.view3)
        toolbarController.setTitle(confirmationDelegate!!.getTitle(), true)
        toolbarController.setRightButton(R.string.onboarding_sections_guide_proceed_btn, submitListener, false)
        keyboardController.addListener(keyboardListener)
        confirmationDelegate!!.getPhoneNumberView().text = phoneNumber
        // The code error is cleared before the code data observer is registered below.
        viewModel!!.clearCodeError()
        viewModel!!.getCodeData().observe(viewModelHost, FunctionObserver<Resource<String>?> { handleStatus(it) })
        // Focus is requested before `showKeyboard` so the keyboard opens for the code field.
        confirmationDelegate!!.getCodeEditText().requestFocus()
        keyboardController.showKeyboard(confirmationDelegate!!.getCodeEditText())
    }

    override fun unbind() {
        // The keyboard listener is removed and the toolbar detached before the delegate and view
        // model are nulled. A later keyboard or button callback would otherwise dereference null
        // through `!!`.
        keyboardController.removeListener(keyboardListener)
        toolbarController.detach()
        if (confirmationDelegate != null) {
            confirmationDelegate!!.unbind()
            confirmationDelegate = null
        }
        viewModel = null
    }

    /**
     * A null resource is ignored. On success it navigates using the view model's phone data rather
     * than this resource's data, then hides the progress dialog. While loading it disables the
     * proceed action and shows progress. Every other state re-enables the action and hides
     * progress.
     */
    private fun handleStatus(resource: Resource<String>?) {
        if (resource == null) {
            return
        }
        if (Resource.isSuccessWithData(resource)) {
            navigator.openCodeEntry(Resource.getData(viewModel!!.getPhoneData()))
            progressDialogController.hide()
        } else if (Resource.isLoading(resource)) {
            toolbarController.setActionEnabled(false)
            progressDialogController.show()
        } else {
            toolbarController.setActionEnabled(true)
            progressDialogController.hide()
        }
    }

    /**
     * Lazily resolves the phone number label, the code field and the toolbar title from the bound
     * view.
     */
    private class PresenterViewHolder(view: View) : ViewHolderBase(view) {
        private val phoneNumberView = lazyView<TextView>(R.id.phone_number)
        private val codeEditText = lazyView<EditText>(R.id.confirmation_code)
        private val titleText = lazyString(R.string.messenger_confirm_toolbar_title)

        // Entered code with leading and trailing whitespace removed
        val trimmedCode: String
            get() {
                // Scans inward from both ends, treating any char `<= ' '` as whitespace, control
                // characters included. For example, `"  12 \n"` ends with index 2 and length 3,
                // giving `"12"`. Empty or all-whitespace text yields `""`, because index passes
                // length and the loop never sets `result`.
                val editableText = getCodeEditText().getEditableText().toString()
                var length = editableText.length - 1
                var index = 0
                var result = false
                while (index <= length) {
                    val character = if (!result) index else length
                    val isWhitespace = editableText[character] <= ' '
                    if (!result) {
                        if (!isWhitespace) {
                            result = true
                        } else {
                            index++
                        }
                    } else {
                        if (isWhitespace) {
                            length--
                        } else {
                            break
                        }
                    }
                }
                return editableText.subSequence(index, length + 1).toString()
            }

        fun getCodeEditText(): EditText {
            return codeEditText.value
        }

        fun getPhoneNumberView(): TextView {
            return phoneNumberView.value
        }

        fun getTitle(): String {
            return titleText.value
        }
    }
}
