/*
 * Runs the data deletion form: it binds the views, chooses between a session-based and an
 * email-based request, validates the email and sends the request behind a loading dialog. Control
 * flows from initView, where a click on create hides the keyboard and opens the confirm dialog.
 * Confirmation returns through the hosting fragment to onRetry, and sendDeletionRequest then calls
 * the REST API with DataDeletionRequestCallback. showSuccess, showFailure and hideLoading close
 * the loading dialog, and the first two add a result screen on top. View fields exist only between
 * initView and releaseView, and authorization is read from the session on each call.
 */
package mobi.garlavel.support.datadeletion

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import auth.AuthSessionManager
import com.jakewharton.rxbinding4.view.clicks
import co.briroto.x.R
import app.datadeletion.DataDeletionRequestCallback
import filters.TextFilters
import app.deviceid.KeyboardController
import privacy.gdpr.LegalTagHandler
import mobi.garlavel.fragment.IndeterminateProgressFragment
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.support.datadeletion.attention.DataDeletionConfirmDialogFragment
import mobi.garlavel.view.MultifunctionalEditText
import ui.view.base.ViewHolderBase
import app.presenter.ContentPresenter
import rxextensions.subscribeSafely
import validation.EmailValidator
import validation.EmailValidator.ValidationError

class DataDeletionPresenter(
    private val fragment: Fragment,
    private val keyboardController: KeyboardController,
    private val customTagHandler: LegalTagHandler,
    private val fragmentManager: FragmentManager,
    private val authSessionManager: AuthSessionManager
) :
    ContentPresenter() {

    /**
     * Set in initView and nulled in releaseView; methods that use them with !! throw
     * NullPointerException outside that window.
     */
    private var descriptionView: TextView? = null
    private var optOutView: TextView? = null
    private var createButton: Button? = null

    private var emailInput: MultifunctionalEditText? = null

    override fun ViewHolderBase.initView(args: Bundle) {
        descriptionView = view.findViewById(R.id.tvDeletionRequestDesc)
        optOutView = view.findViewById(R.id.tvDeletionRequestOptOut)
        createButton = view.findViewById(R.id.btnCreateRequest)
        emailInput = view.findViewById(R.id.etEmail)

        // The button starts disabled. setupEmailInput enables it at once for authorized users,
        // while other users must first enter an email that passes validation.
        setCreateEnabled(false)
        setupEmailInput()

        val optOutText = context2.getString(R.string.request_data_deletion_optout)
        // The custom tag handler handles the string's markup, and LinkMovementMethod makes the
        // resulting link spans respond to taps.
        optOutView!!.text =
            HtmlCompat.fromHtml(optOutText, HtmlCompat.FROM_HTML_MODE_LEGACY, null, customTagHandler)
        optOutView!!.movementMethod = LinkMovementMethod.getInstance()

        val text =
            if (isAuthorized()) {
                context2.getString(R.string.request_data_deletion_description_authorized)
            } else {
                context2.getString(R.string.request_data_deletion_description)
            }
        descriptionView!!.text = text

        addDisposable(
            createButton!!.clicks().subscribeSafely({
                keyboardController.hideKeyboard(emailInput)
                // No request is sent on this click; it goes out only after the dialog's confirm
                // reaches onRetry through CreateDataDeletionRequestFragment.onConfirmed.
                DataDeletionConfirmDialogFragment.showDialog(fragment.childFragmentManager)
            })
        )
    }

    override fun ViewHolderBase.releaseView() {
        descriptionView = null
        optOutView = null
        createButton = null
        emailInput = null
    }

    fun setCreateEnabled(enabled: Boolean) {
        createButton!!.isEnabled = enabled
    }

    fun onActivityResult(requestCode: Int, resultCode: Int) {
        // The loading dialog is dismissed whatever the result, and the request is sent again only
        // for REQUEST_CODE_DELETION with RESULT_OK.
        dismissLoadingDialog()
        if (requestCode == REQUEST_CODE_DELETION && resultCode == Activity.RESULT_OK) {
            dismissLoadingDialog()
            sendDeletionRequest()
        }
    }

    fun onCanceled() {
    }

    fun onClosed() {
    }

    fun onRetry() {
        sendDeletionRequest()
    }

    fun hideLoading() {
        dismissLoadingDialog()
    }

    fun showFailure() {
        dismissLoadingDialog()
        // The callback clears the email field when the user taps try again on the fail screen,
        // just before that screen removes itself.
        val newFragment = DeletionRequestFailFragment.newInstance().apply {
            setTryAgainCallback {
                emailInput!!.setText("")
            }
        }
        emailInput!!.clearFocus()
        // The result screen is added over the activity's R.id.fragment container instead of
        // replacing it, so the form stays underneath.
        fragment.requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.fragment, newFragment, TAG_SUCCESS_FRAGMENT).commit()
    }

    fun showSuccess() {
        dismissLoadingDialog()
        val newFragment = DeletionRequestSuccessFragment.newInstance()
        emailInput!!.clearFocus()
        fragment.requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.fragment, newFragment, TAG_SUCCESS_FRAGMENT).commit()
    }

    private fun sendDeletionRequest() {
        // Any of showSuccess, showFailure, hideLoading or onActivityResult closes this dialog.
        showLoading()
        val dataRequestFragment = getCreateFragment()
        // Authorized users are identified by their session, so no email is sent
        val email = if (isAuthorized()) {
            null
        } else {
            emailInput!!.text.toString()
        }
        // The !! throws if the presenter was built for a fragment other than
        // CreateDataDeletionRequestFragment.
        GarlaVelRestRequest.Account.requestDataDeletion(
            dataRequestFragment!!,
            TAG_REQUEST,
            email,
            DataDeletionRequestCallback()
        )
    }

    /**
     * A finished edit enables the button only for NONE; while the user is typing, the caller sets
     * the button instead. For example, INVALID when finished gives the format error, ERROR state
     * and a disabled button, but INVALID while typing gives an empty message and MESSAGE state.
     * NULL or EMPTY when finished disables the button without showing an error.
     */
    private fun applyEmailValidation(validationError: ValidationError, isTyping: Boolean) {
        if (!isTyping) {
            setCreateEnabled(validationError == ValidationError.NONE)
        }
        val state = when (validationError) {
            ValidationError.NULL,
            ValidationError.EMPTY,
            ValidationError.NONE -> {
                emailInput!!.setMessageText("")
                MultifunctionalEditText.State.MESSAGE
            }
            ValidationError.INVALID -> {
                if (isTyping) {
                    emailInput!!.setMessageText("")
                    MultifunctionalEditText.State.MESSAGE
                } else {
                    emailInput!!.setMessageText(R.string.sign_up_email_format_error)
                    MultifunctionalEditText.State.ERROR
                }
            }
            else -> {
                emailInput!!.setMessageText("")
                MultifunctionalEditText.State.MESSAGE
            }
        }
        emailInput!!.state = state
    }

    private fun setupEmailInput() {
        if (isAuthorized()) {
            emailInput!!.visibility = View.GONE
            keyboardController.hideKeyboard(emailInput)
            setCreateEnabled(true)
        } else {
            emailInput!!.filters = arrayOf<InputFilter>(TextFilters.EmailInputFilter())
            emailInput!!.addTextChangeListener(object : MultifunctionalEditText.TextChangeListener {
                override fun onTextFinished(s: Editable?) {
                    applyEmailValidation(EmailValidator.checkMail(s.toString()), false)
                }

                // Each keystroke disables the button and clears any error; validation runs only
                // when onTextFinished fires.
                override fun onTextTyping(s: Editable?) {
                    setCreateEnabled(false)
                    applyEmailValidation(ValidationError.NONE, true)
                }
            })
            // The lookup returns null when no fragment has that tag, and == true treats null as
            // not visible, so no keyboard is shown.
            if (isCreateFragmentVisible() == true) {
                keyboardController.showKeyboard(emailInput)
                emailInput!!.requestFocus()
            }
        }
    }

    private fun showLoading() {
        // This local shadows the fragment property, which is why the host is reached through
        // this.fragment.
        val fragment = IndeterminateProgressFragment.instance(null, false)
        fragment.show(this.fragment.childFragmentManager, TAG_LOADING)
    }

    private fun dismissLoadingDialog() {
        val dialog: DialogFragment? =
            fragment.childFragmentManager.findFragmentByTag(TAG_LOADING) as? DialogFragment
        // Does nothing when no loading dialog is shown, and it still works after the host's state
        // has been saved.
        dialog?.dismissAllowingStateLoss()
    }

    private fun getCreateFragment(): CreateDataDeletionRequestFragment? {
        return fragment as? CreateDataDeletionRequestFragment
    }

    private fun isCreateFragmentVisible(): Boolean? {
        return fragmentManager.findFragmentByTag(TAG_CREATE_FRAGMENT)?.isVisible
    }

    private fun isAuthorized(): Boolean {
        // Read on each call, so a session change between initView and sending decides whether the
        // email is sent.
        return authSessionManager.requireSession().isAuthorized
    }

    private companion object {
        const val TAG_LOADING = "DIALOG_LOADING"
        const val TAG_CREATE_FRAGMENT = "CreateDataDeletionRequestFragment"
        const val TAG_SUCCESS_FRAGMENT = "DeletionRequestSuccessFragment"
        const val TAG_REQUEST = "REST.REQUEST_DELETION"
        const val REQUEST_CODE_DELETION = 376
    }
}
