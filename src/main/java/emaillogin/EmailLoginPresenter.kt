/*
 * Drives the email login form. Each email or password change is validated, copied into one shared
 * AuthInfo and folded into a single form-valid flag that enables the login button. When the form
 * is valid, showLoading runs the interactor's login, passes the session to the result processor
 * and reports success on the main thread. Failures go to the request error consumer, whose
 * network, REST and general branches are wired in init to show a LoginError on the view and send
 * it to the controller. After onCaptchaRequired, a flag lets the captcha callbacks restart the
 * login once the form is valid.
 */
package emaillogin

import android.content.res.Resources
import androidx.lifecycle.Lifecycle
import app.login.SocialLoginController
import app.social.login.LoginResultProcessor
import auth.CaptchaLifecycleBinder
import authlogin.LoginInteractor
import authsession.AuthSessionData
import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.entities.LoginError
import co.`milavia`.bricks.nets.NetError
import co.briroto.x.R
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.content.FunCorpRestError
import auth3.RegistrationType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import rxutils.DisposableUtil
import validation.EmailValidator

class EmailLoginPresenter constructor(
        private val emailILoginView: EmailLoginView,
        private val loginInteractor: LoginInteractor,
        private val loginAuthSessionUpdateInteractor: LoginResultProcessor,
        private val loginController: SocialLoginController,
        private val lifecycle: Lifecycle,
        private val requestErrorConsumer: RequestErrorConsumer,
        resources: Resources,
        authLifecycleObserverFactory: CaptchaLifecycleBinder
) : EmailLoginPresenterApi {
    /**
     * Holds the running login subscription; showLoading and dismiss dispose it, so at most one
     * attempt is live.
     */
    private var loginDisposable: Disposable? = null

    //internal state
    private var formValid = false
    /**
     * These flags change only through their setters, which ignore equal values; formValid always
     * equals emailValid && passwordValid, starting with all three false.
     */
    private var emailValid = false
    private var passwordValid = false
    /**
     * Set by onCaptchaRequired and cleared only when a retry actually starts.
     */
    private var continueAfterCaptcha = false

    /**
     * Shared mutable credentials: the change handlers write email and password here, and login
     * reads them at submit time.
     */
    private val authInfo = AuthInfo(RegistrationType.EMAIL)

    init {
        // The form starts invalid, so the button starts disabled.
        emailILoginView.setLoginButtonEnabled(formValid)
        lifecycle.addObserver(authLifecycleObserverFactory.observeCaptcha(this::continueAfterCaptchaIfNeeded, this::dismiss))

        requestErrorConsumer.setNetErrorConsumer { handleNetError(resources, it) }
        requestErrorConsumer.setRestErrorConsumer { handleRestError(it) }
        requestErrorConsumer.setGeneralErrorConsumer { handleGeneralError(it) }
        requestErrorConsumer.setVerificationErrorConsumer(emailILoginView.emailChanges())
    }

    private fun handleGeneralError(t: Throwable) {
        showError(LoginError.fromThrowable(t))
    }

    private fun handleRestError(e: FunCorpRestError) {
        showError(LoginError.fromRestError(e.error, e.errorDescription))
    }

    private fun handleNetError(resources: Resources, error: NetError) {
        // The NetError itself is not inspected; every network failure shows the same generic
        // connection message.
        showError(
                LoginError.fromMessage(resources.getString(R.string.error_connection_general))
        )
    }

    private fun validateForm() {
        setFormValid(emailValid && passwordValid)
    }

    /**
     * If the form is invalid, the flag stays set, so a later form-valid change through
     * setFormValid can still start the retry. Example: the user clears the password after a
     * captcha, and retyping it restarts the login.
     */
    private fun continueAfterCaptchaIfNeeded() {
        if (continueAfterCaptcha) {
            if (isFormValid) {
                showLoading()
                continueAfterCaptcha = false
            }
        }
    }

    /**
     * The observable returned by the processor is what flatMap in showLoading waits on before
     * success is reported.
     */
    private fun updateSession(session: AuthSessionData) =
            loginAuthSessionUpdateInteractor.processLoginResult(authInfo.authSystem, session)

    private fun onLoginSuccess(session: AuthSessionData) {
        emailILoginView.onLoginSucceeded()
        loginController.notifySuccess(session)
    }

    /**
     * Only a real change updates the button and may start a pending captcha retry.
     */
    private fun setFormValid(value: Boolean) {
        if (formValid != value) {
            formValid = value
            emailILoginView.setLoginButtonEnabled(value)
            continueAfterCaptchaIfNeeded()
        }
    }

    private fun setEmailValid(value: Boolean) {
        if (emailValid != value) {
            emailValid = value
            validateForm()
        }
    }

    private fun setPasswordValid(value: Boolean) {
        if (passwordValid != value) {
            passwordValid = value
            validateForm()
        }
    }

    private fun showError(loginError: LoginError) {
        emailILoginView.onLoginError(loginError)
        loginController.notifyError(loginError)
    }

    override fun onEmailChanged(email: String, showError: Boolean) {
        // The email is stored even when invalid, so authInfo always holds the latest typed text.
        val err = EmailValidator.checkMail(email)
        setEmailValid(err == EmailValidator.ValidationError.NONE)
        authInfo.email = email
        if (showError) {
            emailILoginView.showEmailError(err)
        }
    }

    override fun showLoading() {
        // Does nothing while the form is invalid.
        if (isFormValid) {
            // drop a running attempt before starting a new one
            dismiss()

            emailILoginView.clearErrors()
            DisposableUtil.dispose(loginDisposable)
            // Login and the session update run on the interactor's scheduler; only the success and
            // error callbacks move to the main thread.
            loginDisposable = loginInteractor.login(authInfo)
                    .flatMap(this::updateSession)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLoginSuccess, requestErrorConsumer)
        }
    }

    override fun onCaptchaRequired() {
        continueAfterCaptcha = true
    }

    override fun onPasswordChanged(pass: String, showError: Boolean) {
        // The password is checked with the common rule, not the email format check.
        val err = EmailValidator.checkCommonError(pass)
        setPasswordValid(err == EmailValidator.ValidationError.NONE)
        authInfo.password = pass
        if (showError) {
            emailILoginView.showPasswordError(err)
        }
    }

    override fun dismiss() {
        DisposableUtil.dispose(loginDisposable)
    }

    /**
     * Hiding only cancels the running attempt; the view is not touched.
     */
    override fun hideLoading() = dismiss()

    override fun onEmailConfirmed() {
        // The view receives the stored email as its argument.
        emailILoginView.showPasswordStep(authInfo.email)
    }

    val isFormValid: Boolean get() = formValid
}
