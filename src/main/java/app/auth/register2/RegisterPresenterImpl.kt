/*
 * Drives the email registration form. Each input check updates one validity flag, and the form is
 * valid only when email, password, nick, terms and the additional flag all hold; the additional
 * flag is never changed here. Email and nick pass a local check first, then a remote check whose
 * earlier subscription is disposed before the new one starts. A registration marked pending is
 * sent by continueAfterCaptchaIfNeeded once the form turns valid or the captcha observer fires.
 * Registration failures reach the view through the request error consumer wired in init.
 */
package app.auth.register2

import android.content.res.Resources
import androidx.lifecycle.Lifecycle
import auth.CaptchaLifecycleBinder
import auth.register.RegisterAuthController
import auth3.RegistrationType
import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.entities.RegisterError
import co.`milavia`.bricks.nets.NetError
import co.briroto.x.R
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.content.FunCorpRestError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxutils.DisposableUtil
import io.reactivex.rxjava3.disposables.Disposable
import validation.EmailValidator

class RegisterPresenterImpl(
        emailRegisterView: RegisterView,
        private val interactor: RegisterInteractor,
        private val registerController: RegisterAuthController,
        lifecycle: Lifecycle,
        requestErrorConsumer: RequestErrorConsumer,
        private val resources: Resources,
        authLifecycleObserverFactory: CaptchaLifecycleBinder
) : RegisterPresenter {

    private val view: RegisterView = emailRegisterView
    /**
     * Holds the latest nick, email and password as each is checked, and register sends this same
     * instance.
     */
    private val authInfo: AuthInfo = AuthInfo(RegistrationType.EMAIL)
    /**
     * Set by markRegisterPending and cleared only after a pending registration has actually been
     * sent.
     */
    private var registerPending = false
    private var emailValid = false
    private var passwordValid = false
    private var nickValid = false
    private var additionalValid: Boolean = true
    private var termsAccepted = false
    /**
     * Cached conjunction of the validity flags, so setFormValid can tell whether it changed.
     */
    private var formValid = false
    private var nickCheckDisposable: Disposable? = null
    private var emailCheckDisposable: Disposable? = null
    private var registerDisposable: Disposable? = null
    /**
     * Last mailing choice accepted by onMailingChoice. A deferred registration reuses it, so it is
     * still false if no valid call has happened yet.
     */
    private var isMailingAccepted = false

    private val requestErrorConsumer: RequestErrorConsumer = requestErrorConsumer

    init {
        // The first callback retries a pending registration; the second cancels the running checks
        // and any registration.
        lifecycle.addObserver(authLifecycleObserverFactory.observeCaptcha(
                { continueAfterCaptchaIfNeeded() },
                { onRegisterConfirmed() }
        ))
        requestErrorConsumer.setNetErrorConsumer { onNetError(it) }
        // Verification errors go straight to the view's email input consumer instead of a handler
        // in this class.
        requestErrorConsumer.setVerificationErrorConsumer(emailRegisterView.emailInputChanges())
        requestErrorConsumer.setRestErrorConsumer { onRestError(it) }
        requestErrorConsumer.setGeneralErrorConsumer { onGeneralError(it) }
    }

    /**
     * The emitted value is ignored, so any emission counts as the nick being available.
     */
    private fun onNickCheckSuccess(nick: String, shouldShowErrorIfInvalid: Boolean, any: Any) {
        updateNick(nick, shouldShowErrorIfInvalid, EmailValidator.ValidationError.NONE)
    }

    private fun onNickCheckError(nick: String, shouldShowErrorIfInvalid: Boolean, error: Throwable) {
        // Any error from the remote check marks the nick invalid, with the shown error type taken
        // from RegisterError's conversion.
        updateNick(nick, shouldShowErrorIfInvalid, RegisterError.fromThrowable(error).toValidationError())
    }

    private fun onEmailCheckSuccess(email: String, shouldShowError: Boolean, result: Any) {
        updateEmail(email, shouldShowError, EmailValidator.ValidationError.NONE)
    }

    private fun onEmailCheckError(email: String, shouldShowError: Boolean, error: Throwable) {
        updateEmail(email, shouldShowError, RegisterError.fromThrowable(error).toValidationError())
    }

    private fun updateEmail(newEmail: String, shouldShowErrorIfInvalid: Boolean,
                            validationError: EmailValidator.ValidationError) {
        // The email is stored even when it is invalid, so authInfo always holds the last value
        // checked.
        authInfo.email = newEmail
        updateEmailValidity(validationError == EmailValidator.ValidationError.NONE)
        // When the flag is set, the view is told even if the error is NONE.
        if (shouldShowErrorIfInvalid) {
            view.showEmailError(validationError)
        }
    }

    private fun updateNick(nick: String, shouldShowErrorIfInvalid: Boolean,
                           validationError: EmailValidator.ValidationError) {
        authInfo.nick = nick
        updateNickValidity(validationError == EmailValidator.ValidationError.NONE)
        if (shouldShowErrorIfInvalid) {
            view.showNickError(validationError)
        }
    }

    private fun setFormValid(formValid: Boolean) {
        // Only a real change updates the view and retries a pending registration, so repeated
        // updates with the same result do nothing.
        if (this.formValid != formValid) {
            this.formValid = formValid
            view.setFormValid(formValid)
            continueAfterCaptchaIfNeeded()
        }
    }

    private fun updateEmailValidity(valid: Boolean) {
        // The flag setters recompute the form only on a change; for example, two successful email
        // checks in a row call updateFormValidity only once.
        if (emailValid != valid) {
            emailValid = valid
            updateFormValidity()
        }
    }

    private fun updateNickValidity(valid: Boolean) {
        if (nickValid != valid) {
            nickValid = valid
            updateFormValidity()
        }
    }

    private fun updatePasswordValidity(valid: Boolean) {
        if (passwordValid != valid) {
            passwordValid = valid
            updateFormValidity()
        }
    }

    private fun updateTermsValidity(valid: Boolean) {
        if (termsAccepted != valid) {
            termsAccepted = valid
            updateFormValidity()
        }
    }

    override fun checkEmail(email: String, showError: Boolean) {
        // Disposing the previous check first keeps a slower, older response from overwriting the
        // result for newer input.
        DisposableUtil.dispose(emailCheckDisposable)
        val error = EmailValidator.checkMail(email)
        if (error == EmailValidator.ValidationError.NONE) {
            // REMOTE_CHECK is shown even when showError is false, while the remote check runs. A
            // local error skips the remote call entirely.
            view.showEmailError(EmailValidator.ValidationError.REMOTE_CHECK)
            emailCheckDisposable = interactor.checkEmail(email)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onEmailCheckSuccess(email, showError, it) },
                            { onEmailCheckError(email, showError, it) })
        } else {
            updateEmail(email, showError, error)
        }
    }

    override fun markRegisterPending() {
        // Only sets the flag; continueAfterCaptchaIfNeeded sends the registration when the form is
        // or becomes valid.
        registerPending = true
    }

    override fun checkNick2(nick: String, showError: Boolean) {
        // Same flow as checkEmail for the nick: a local check, then a remote check that replaces
        // any check still in flight.
        DisposableUtil.dispose(nickCheckDisposable)
        val error = EmailValidator.checkNick(nick)
        if (error == EmailValidator.ValidationError.NONE) {
            view.showNickError(EmailValidator.ValidationError.REMOTE_CHECK)
            nickCheckDisposable = interactor.checkNick(nick)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onNickCheckSuccess(nick, showError, it) },
                            { onNickCheckError(nick, showError, it) })
        } else {
            updateNick(nick, showError, error)
        }
    }

    override fun checkPassword(pass: String, showError: Boolean) {
        val error = EmailValidator.checkPass(pass)
        // The password has no remote check, so its validity is decided locally right away.
        updatePasswordValidity(error == EmailValidator.ValidationError.NONE)
        authInfo.password = pass
        if (showError) {
            view.showPasswordError(error)
        }
    }

    override fun setTermsAccepted(isAccepted: Boolean, showError: Boolean) {
        updateTermsValidity(isAccepted)
        if (showError) {
            // Terms have no finer error type, so an unaccepted state maps to INVALID.
            view.showTermsError(if (isAccepted) EmailValidator.ValidationError.NONE else EmailValidator.ValidationError.INVALID)
        }
    }

    private fun updateFormValidity() {
        // Example: with email, nick and terms already valid, a valid password turns this true,
        // which can trigger a pending registration.
        setFormValid(emailValid && passwordValid && nickValid && termsAccepted && additionalValid)
    }

    // Sends a registration that was requested earlier once the form has become valid.
    private fun continueAfterCaptchaIfNeeded() {
        if (registerPending) {
            if (isFormValid()) {
                onMailingChoice(isMailingAccepted)
                // Cleared after onMailingChoice has started the request, so one pending mark leads
                // to at most one registration.
                registerPending = false
            }
        }
    }

    private fun showRegisterError(errorResource: RegisterError) {
        view.onRegisterFailed(errorResource)
        // Both the view and the controller are told about each failure.
        registerController.onRegisterError(errorResource)
    }

    private fun onRegisterSuccess(authInfo: AuthInfo) {
        view.onRegisterSucceeded()
        registerController.onAuthSuccess(authInfo)
    }

    fun isFormValid(): Boolean {
        return formValid
    }

    private fun onRestError(error: FunCorpRestError) {
        showRegisterError(RegisterError.fromRestError(error.errorDescription, error.error))
    }

    private fun onGeneralError(error: Throwable) {
        showRegisterError(RegisterError.fromThrowable(error))
    }

    private fun onNetError(error: NetError) {
        // The NetError details are dropped; a generic connection message from resources is shown
        // instead.
        showRegisterError(RegisterError.fromMessage(resources.getString(R.string.error_connection_general)))
    }

    override fun onRegisterConfirmed() {
        // Cancels the nick check, the email check and the registration; onMailingChoice calls it
        // so only one registration runs at a time.
        DisposableUtil.dispose(nickCheckDisposable)
        DisposableUtil.dispose(emailCheckDisposable)
        DisposableUtil.dispose(registerDisposable)
    }

    override fun onMailingChoice(isMailingAccepted: Boolean) {
        // With an invalid form the call does nothing and the choice is not stored.
        if (!isFormValid()) return

        this.isMailingAccepted = isMailingAccepted

        view.showRegisterProgress()
        // Disposing the running checks first keeps their late results from changing validity while
        // the registration is in progress.
        onRegisterConfirmed()
        registerDisposable = interactor.register(authInfo, isMailingAccepted)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onRegisterSuccess(it) }, requestErrorConsumer)
    }
}
