/*
 * Implements the view side of an email and password login screen, for subclasses that supply the
 * two inputs and the submit button. Presenter callbacks drive a cancelable progress dialog, the
 * error states of the fields and error messages shown over the activity's content. Field edits
 * flow back to the presenter through two field controllers built in onViewCreated. The dialog
 * controller exists from onCreate, but the field and focus controllers exist only once the view is
 * created, so callbacks that use them need the view. The window is marked secure from onAttach
 * until onDetach.
 */
package mobi.garlavel.social.auth.login.email

import app.analytics4.AnalyticsEventSender
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import app.menu2.KeyProvider
import ui.autofill.AutofillHelper
import co.`milavia`.auth.entities.LoginError
import co.`milavia`.bricks.extras.fragment.BaseFragment
import com.common.social.auth.login.email.reset.EmailPasswordResetActivity
import emaillogin.EmailLoginPresenterApi
import emaillogin.EmailLoginView
import app.errorreport.ErrorTracker
import app.experiments2.FeatureSettings
import auth.ui.KeyboardFocusHelper
import auth2.AuthType
import auth2.EmailFieldController
import auth2.InputFieldController
import auth2.LoginPasswordController
import inputlink.EmailPasswordLinker
import javax.inject.Inject
import app.deviceid.KeyboardController
import mobi.garlavel.profile.EmailActionActivity
import mobi.garlavel.rest.TypicalRestConsumers
import mobi.garlavel.social.auth.utils.CancelableProgressDialogController
import mobi.garlavel.view.MultifunctionalEditText
import validation.EmailValidator

abstract class AbstractEmailLoginView : BaseFragment(), EmailLoginView {

    @Inject
    lateinit var keyboardController: KeyboardController

    @Inject
    lateinit var loginPresenter: EmailLoginPresenterApi

    @Inject
    lateinit var innerEventsTracker: AnalyticsEventSender

    @Inject
    lateinit var authReasonProvider: KeyProvider

    @Inject
    lateinit var appFeaturesHelper: FeatureSettings

    private lateinit var cancelableProgressDialogController: CancelableProgressDialogController
    private lateinit var mailController: InputFieldController
    private lateinit var passController: InputFieldController
    private lateinit var focusableViewController: KeyboardFocusHelper

    /**
     * Both field controllers share this listener, so the focus helper's focusView is whichever
     * field lost focus most recently.
     */
    private val focusListener = object : InputFieldController.FocusListener {
        override fun onFocusLost(view: MultifunctionalEditText) {
            focusableViewController.focusView = view
        }
    }

    override fun emailChanges() = TypicalRestConsumers.validationErrorConsumer(this)

    fun showLoginLoading() {
        cancelableProgressDialogController.show()
    }

    /**
     * onLoginSucceeded reuses this, so success and cancellation leave the screen in the same
     * state, with no dialog and no keyboard.
     */
    override fun onLoginCancelled() {
        hideProgressDialog()
        keyboardController.hideKeyboard(view)
    }

    /**
     * Opens the password reset screen
     *
     * @param password value handed to the reset screen
     */
    override fun showPasswordStep(password: String) {
        // The !! throws if the presenter calls this while the page is not attached.
        val context = activity!!
        val intent = Intent(activity, EmailPasswordResetActivity::class.java)
        intent.putExtra(EmailActionActivity.EXTRA_EMAIL_RESET_PASSWORD, password)
        context.startActivity(intent)
    }

    /**
     * Display Email error by errorType
     *
     * @param errorType error type
     */
    override fun showEmailError(errorType: EmailValidator.ValidationError) = mailController.updateErrorState(errorType)

    /**
     * Display Password error by errorType
     *
     * @param errorType error type
     */
    override fun showPasswordError(errorType: EmailValidator.ValidationError) = passController.updateErrorState(errorType)

    override fun onLoginError(loginError: LoginError) {
        // The dialog is hidden on every error; a null or empty message shows nothing more.
        hideProgressDialog()
        if (!TextUtils.isEmpty(loginError.message)) {
            ErrorTracker.getRestLogger().show(activity!!.findViewById<View>(android.R.id.content), loginError.message, 0)
        }
    }

    /** The presenter calls it as a login starts (the contract's name for [showLoginLoading]). */
    override fun clearErrors() = showLoginLoading()

    override fun onLoginSucceeded() = onLoginCancelled()

    private fun hideProgressDialog() {
        cancelableProgressDialogController.hide()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For request code 376, RESULT_OK lets the presenter continue through onCaptchaRequired,
        // and any other result only drops the progress dialog so the screen is usable again; other
        // codes go to the base class.
        when (requestCode) {
            376 -> if (resultCode == Activity.RESULT_OK) {
                loginPresenter.onCaptchaRequired()
            } else {
                hideProgressDialog()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    protected abstract fun getEmailInput(): MultifunctionalEditText

    protected abstract fun getPasswordInput(): MultifunctionalEditText

    protected abstract fun getSubmitButton(): View

    /**
     * Subclasses return true to have onVisibilityChanged refresh keyboard focus.
     */
    protected open val shouldRequestFocus: Boolean
        get() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // keeps the entered credentials out of screenshots while attached
        requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // The controller is built in onCreate, not with the view, so show and hide also work for
        // callbacks such as onActivityResult; cancelling the dialog tells the presenter to hide
        // its loading state.
        cancelableProgressDialogController = CancelableProgressDialogController(childFragmentManager) {
            loginPresenter.hideLoading()
        }
    }

    override fun onDestroyView() {
        hideProgressDialog()
        // Unregistering relies on onViewCreated having built the focus helper.
        focusableViewController.unregister()
        super.onDestroyView()
    }

    override fun onDetach() {
        // Undoes the FLAG_SECURE set in onAttach, so the flag does not outlive this page on the
        // host activity's window.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onDetach()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // When enabled, the focus refresh runs on both showing and hiding, while the view event is
        // sent only when the page becomes visible.
        if (shouldRequestFocus) {
            focusableViewController.refreshFocus()
        }
        if (visible) {
            innerEventsTracker.trackRegistrationLogInViewed(authReasonProvider.getKey())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EmailPasswordLinker.link(getEmailInput(), getPasswordInput())
        AutofillHelper.applyPasswordHint(getPasswordInput().editText)
        AutofillHelper.applyEmailHint(getEmailInput().editText)
        // Both field checkers pass true to the presenter, unlike the false used for the initial
        // report below.
        mailController = EmailFieldController(
            authReasonProvider,
            appFeaturesHelper,
            getEmailInput(),
            AuthType.LOGIN,
            focusListener,
            object : InputFieldController.FieldChecker {
                override fun validate(view: MultifunctionalEditText) = loginPresenter.onEmailChanged(view.text.toString(), true)
            },
            innerEventsTracker
        )
        passController = LoginPasswordController(
            authReasonProvider,
            getPasswordInput(),
            focusListener,
            object : InputFieldController.FieldChecker {
                override fun validate(view: MultifunctionalEditText) = loginPresenter.onPasswordChanged(view.text.toString(), true)
            },
            innerEventsTracker
        )
        // The focus helper starts on the email input and uses isViewVisible as its visibility
        // check.
        focusableViewController = KeyboardFocusHelper(
            getEmailInput(),
            keyboardController,
            object : KeyboardFocusHelper.VisibilityProvider {
                override fun isVisible() = isViewVisible()
            }
        )
        // A tap records an analytics event keyed by the auth reason, then calls the presenter's
        // onEmailConfirmed.
        getSubmitButton().setOnClickListener {
            innerEventsTracker.trackRegistrationForgotPassTapped(authReasonProvider.getKey())
            loginPresenter.onEmailConfirmed()
        }
        // Reports any text already in the fields with the flag false. This comes last because the
        // presenter may answer through showEmailError or showPasswordError, which need the
        // controllers built above.
        loginPresenter.onEmailChanged(getEmailInput().text.toString(), false)
        loginPresenter.onPasswordChanged(getPasswordInput().text.toString(), false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A non-null bundle means the page is rebuilt from saved state, so the progress dialog is
        // hidden rather than left showing from before.
        if (savedInstanceState != null) {
            hideProgressDialog()
        }
    }
}
