/*
 * Builds the e-mail sign-up form and keeps the injected RegisterPresenter in step with it; the
 * presenter answers through the RegisterView callbacks further down. Views are looked up in
 * onViewCreated and dropped in onDestroyView, so the `!!` uses sit between those two points, while
 * showTermsError and setFormValid use safe calls. Field edits reach the presenter with the flag
 * `true`, and the sync at the end of onViewCreated passes `false`. The progress dialog controller
 * and the sign-in subscription belong to the fragment rather than to its view, so they outlive
 * view recreation.
 */
package mobi.garlavel.social.auth.register.ab

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.analytics4.AnalyticsEventSender
import app.auth.register2.RegisterPresenter
import app.auth.register2.RegisterView
import app.auth2.AuthNavigatorAware
import app.deviceid.KeyboardController
import app.errorreport.ErrorTracker
import app.experiments2.FeatureSettings
import app.intent.VisibilityRelay
import app.login.SocialLoginController
import app.menu2.KeyProvider
import app.terms.TermsMailingController
import auth.register.RegisterAuthController
import auth.ui.KeyboardVisibilityPresenter
import auth2.AuthType
import auth2.EmailFieldController
import auth2.InputFieldController
import auth2.NicknameFieldController
import auth2.RegistrationPasswordController
import authrouting.AuthNavigator
import co.`milavia`.auth.entities.RegisterError
import co.`milavia`.bricks.extras.fragment.BaseFragment
import co.briroto.x.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject
import mobi.garlavel.rest.TypicalRestConsumers
import mobi.garlavel.social.auth.utils.CancelableProgressDialogController
import mobi.garlavel.view.MultifunctionalEditText
import rxutils.DisposableUtil
import validation.EmailValidator

/**
 * The email auth pager's sign-up page: the RegisterView that RegisterPresenterImpl drives. Each
 * field goes to the presenter's check as it is typed, the button is enabled while the presenter
 * finds the form valid, and a sign-up that the backend took signs the new account in with the
 * same email and password (the register controller's result, then the login's result steps).
 */
class NewFragmentRegisterView : BaseFragment(), AuthNavigatorAware, RegisterView {

    /**
     * Receives every field value, the terms state and the mailing choice; its verdicts come back
     * through the show*Error and setFormValid methods.
     */
    @Inject
    lateinit var presenter: RegisterPresenter

    /**
     * Supplies the stream of created accounts that showRegisterProgress chains into a login.
     */
    @Inject
    lateinit var registerController: RegisterAuthController

    /**
     * Its login receives each account that the register stream emits, through the flatMap in
     * showRegisterProgress.
     */
    @Inject
    lateinit var loginController: SocialLoginController

    /**
     * Used only in onRegisterCancelled, and through it in onRegisterSucceeded, to close the
     * keyboard.
     */
    @Inject
    lateinit var keyboardController: KeyboardController

    @Inject
    lateinit var innerEventsTracker: AnalyticsEventSender

    /**
     * This field and appFeaturesHelper are only passed on to the field controllers built in
     * onViewCreated.
     */
    @Inject
    lateinit var authReasonProvider: KeyProvider

    @Inject
    lateinit var appFeaturesHelper: FeatureSettings

    /**
     * Receives every visibility change after the base class has handled it.
     */
    @Inject
    lateinit var visibilityRelay: VisibilityRelay

    /**
     * Attached to the clRootView of each new view and detached in onDestroyView.
     */
    @Inject
    lateinit var parentViewFocusPresenter: KeyboardVisibilityPresenter

    private var authNavigator: AuthNavigator? = null

    /**
     * Created once per fragment instance, attached to each new view and detached in onDestroyView;
     * its isChecked is read when the button is clicked, not when it is toggled.
     */
    private val termsMailingController = TermsMailingController()

    /**
     * Created in onCreate, so it exists before any view and survives view recreation; the view
     * only hides it in onDestroyView.
     */
    private lateinit var cancelableProgressDialogController: CancelableProgressDialogController
    /**
     * Rebuilt in every onViewCreated around the new inputs; a show*Error callback that arrives
     * before the first onViewCreated hits an uninitialised lateinit and throws.
     */
    private lateinit var nickController: InputFieldController
    private lateinit var mailController: InputFieldController
    private lateinit var passController: InputFieldController

    private var nicknameInput: MultifunctionalEditText? = null
    private var emailInput: MultifunctionalEditText? = null
    private var passwordInput: MultifunctionalEditText? = null
    private var termsCheckBox: CheckBox? = null
    private var registerButton: View? = null

    /**
     * Holds one sign-up's register-then-login chain; it is replaced on each showRegisterProgress
     * and disposed only in onDestroy, so a sign-in keeps running across view recreation.
     */
    private var signInDisposable: Disposable? = null

    override fun setAuthNavigator(authNavigator: AuthNavigator?) {
        this.authNavigator = authNavigator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A cancelled progress dialog drops the running requests.
        cancelableProgressDialogController = CancelableProgressDialogController(childFragmentManager) {
            presenter.onRegisterConfirmed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.auth_register_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nicknameInput = view.findViewById(R.id.nicknameLayout)
        emailInput = view.findViewById(R.id.emailLayout)
        passwordInput = view.findViewById(R.id.registerPasswordLayout)
        termsCheckBox = view.findViewById(R.id.termsAcceptanceCheckBox)
        registerButton = view.findViewById(R.id.registerButton)
        termsMailingController.attach(view)
        parentViewFocusPresenter.attach(view.findViewById<View>(R.id.clRootView))

        // The controllers require a focus listener; this one does nothing.
        val focusListener = InputFieldController.FocusListener { }
        // Each checker reads the field's current text whenever its controller validates and passes
        // it on with `true`.
        nickController = NicknameFieldController(authReasonProvider, nicknameInput!!, AuthType.REGISTRATION, focusListener,
            checker { presenter.checkNick2(it, true) }, innerEventsTracker)
        mailController = EmailFieldController(authReasonProvider, appFeaturesHelper, emailInput!!, AuthType.REGISTRATION,
            focusListener, checker { presenter.checkEmail(it, true) }, innerEventsTracker)
        passController = RegistrationPasswordController(authReasonProvider, passwordInput!!, focusListener,
            checker { presenter.checkPassword(it, true) }, innerEventsTracker)
        // The old error is cleared before the presenter is told, so a stale message does not
        // outlive the change; unchecking passes `true` as the second argument and checking passes
        // `false`.
        termsCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            termsCheckBox?.error = null
            presenter.setTermsAccepted(isChecked, !isChecked)
        }
        // The mailing choice goes with the sign-up; an invalid form sends nothing.
        registerButton!!.setOnClickListener { presenter.onMailingChoice(termsMailingController.isChecked) }

        // Restored field text reaches the presenter, so its state matches the form.
        presenter.checkNick2(nicknameInput!!.text.toString(), false)
        presenter.checkEmail(emailInput!!.text.toString(), false)
        presenter.checkPassword(passwordInput!!.text.toString(), false)
        // The checkbox state is synced with `false`, the same as the text fields above.
        presenter.setTermsAccepted(termsCheckBox!!.isChecked, false)
    }

    override fun onDestroyView() {
        // The dialog is hidden before the views go.
        cancelableProgressDialogController.hide()
        // Listeners are removed so the old views no longer hold lambdas that reach this fragment
        // and its presenter.
        registerButton!!.setOnClickListener(null)
        termsCheckBox!!.setOnCheckedChangeListener(null)
        parentViewFocusPresenter.detach()
        termsMailingController.detach()

        // From here on, showTermsError and setFormValid find null and do nothing.
        nicknameInput = null
        emailInput = null
        passwordInput = null
        termsCheckBox = null
        registerButton = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Disposed here and not in onDestroyView, in line with the field's lifetime.
        DisposableUtil.dispose(signInDisposable)
        super.onDestroy()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        visibilityRelay.setVisibility(visible)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A solved captcha (request 376) sends the sign-up again once the form is valid.
        when (requestCode) {
            // Only request code 376 is handled here: RESULT_OK marks the sign-up as pending in the
            // presenter, and any other result hides the progress dialog.
            376 -> if (resultCode == Activity.RESULT_OK) {
                presenter.markRegisterPending()
            } else {
                cancelableProgressDialogController.hide()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Each field's error display belongs to its controller; the three show*Error methods only pick
     * the controller.
     */
    override fun showNickError(errorType: EmailValidator.ValidationError) = nickController.updateErrorState(errorType)

    override fun showEmailError(errorType: EmailValidator.ValidationError) = mailController.updateErrorState(errorType)

    override fun showPasswordError(errorType: EmailValidator.ValidationError) = passController.updateErrorState(errorType)

    override fun showTermsError(errorType: EmailValidator.ValidationError) {
        // NONE clears the error; every other ValidationError shows the same terms message.
        termsCheckBox?.error = if (errorType == EmailValidator.ValidationError.NONE) null else getString(R.string.sign_up_terms_error)
    }

    override fun setFormValid(isValid: Boolean) {
        // The safe call lets the presenter report validity after onDestroyView without effect.
        registerButton?.isEnabled = isValid
    }

    /**
     * Each sign-up gets its own result stream (the register controller keeps only the latest):
     * the account it made is signed in with the login's result steps, which fill the session.
     */
    override fun showRegisterProgress() {
        // The dialog appears first, and any earlier chain is disposed so that only one
        // register-then-login runs. Success values are dropped. A failure that is already a
        // RegisterError is not passed on from here, and any other throwable, such as an
        // IOException, is wrapped by RegisterError.fromThrowable and sent to onRegisterFailed.
        cancelableProgressDialogController.show()
        DisposableUtil.dispose(signInDisposable)
        signInDisposable = registerController.createAuthStream()
            .flatMap(loginController::login)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { if (it !is RegisterError) onRegisterFailed(RegisterError.fromThrowable(it)) })
    }

    override fun emailInputChanges() = TypicalRestConsumers.validationErrorConsumer(this)

    /**
     * Success ends like a cancel: the dialog is hidden and the keyboard closed.
     */
    override fun onRegisterSucceeded() = onRegisterCancelled()

    /** The progress goes; a snackbar shows the error only when it carries a message. */
    override fun onRegisterFailed(registerError: RegisterError) {
        cancelableProgressDialogController.hide()
        // A null or empty message means no snackbar, only the hidden dialog.
        if (!TextUtils.isEmpty(registerError.message)) {
            ErrorTracker.getRestLogger().show(requireActivity().findViewById<View>(android.R.id.content), registerError.message, 0)
        }
    }

    override fun onRegisterCancelled() {
        cancelableProgressDialogController.hide()
        keyboardController.hideKeyboard(view)
    }

    /**
     * Adapts a lambda to FieldChecker so that the three controllers can share one form.
     */
    private fun checker(check: (String) -> Unit) = object : InputFieldController.FieldChecker {
        override fun validate(view: MultifunctionalEditText) = check(view.text.toString())
    }
}
