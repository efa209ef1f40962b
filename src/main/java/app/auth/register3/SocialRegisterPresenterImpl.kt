/*
 * Validates the email and nick of a social sign-up, first locally and then against the server, and
 * combines three flags (email valid, nick valid, mailing accepted) into the submit button state.
 * The view is only told when that combined state changes. A mailing choice clears the current
 * session on the IO scheduler, sends the stored AuthInfo with the choice, and on the main thread
 * hands the result to the view and register controller. Every error from that chain goes through
 * requestErrorConsumer, whose handlers (set in init) end in handleRegisterError. A lifecycle
 * observer replays a deferred mailing choice on resume and disposes all three subscriptions on
 * destroy.
 */
package app.auth.register3

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import auth.AuthSessionManager
import autherrors.SocialAuthErrorManager
import auth.register.RegisterAuthController
import auth3.RegistrationType
import auth5.AuthSessionLoader
import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.entities.RegisterError
import co.`milavia`.bricks.nets.NetError
import interactor.SocialRegisterInteractor
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import rxutils.DisposableUtil
import validation.EmailValidator
import validation.EmailValidator.ValidationError

internal class SocialRegisterPresenterImpl(
    private val socialRegisterView: SocialRegisterView,
    private val socialRegisterInteractor: SocialRegisterInteractor,
    private val authSessionManager: AuthSessionManager,
    private var registerController: RegisterAuthController,
    private val requestErrorConsumer: RequestErrorConsumer,
    private val socialAuthErrorManager: SocialAuthErrorManager,
    lifecycle: Lifecycle
) : SocialRegisterPresenter {

    /**
     * Starts as GOOGLE until setAuthSystem replaces it. Email and nick are written into it as
     * results arrive, and it is the object authorizeMailing sends.
     */
    private val authInfo = AuthInfo(RegistrationType.GOOGLE)

    /**
     * Caches the last value pushed to the view, so setSubmitValid can skip redundant calls and
     * refreshEmailValidity can re-send it.
     */
    private var submitEnabled = false
    private var emailValid = false
    private var nickValid = false
    private var mailingAccepted = false

    /**
     * Last choice passed to onMailingChoice, and the value tryApplyPendingMailing replays; it
     * stays false until onMailingChoice has run once.
     */
    private var pendingMailingAccepted = false
    private var mailingDisposable: Disposable? = null

    /**
     * Set by deferMailingChoice and cleared only after a replay in tryApplyPendingMailing.
     */
    private var mailingPending = false
    private var nickDisposable: Disposable? = null
    private var emailDisposable: Disposable? = null

    init {
        // Net, REST and general errors all funnel into handleRegisterError. This consumer is also
        // the error callback of the mailing chain, so mailing failures take these routes.
        requestErrorConsumer.setNetErrorConsumer(::onNetError)
        requestErrorConsumer.setRestErrorConsumer(this::onRestError)
        requestErrorConsumer.setGeneralErrorConsumer(this::onGeneralError)
        requestErrorConsumer.setVerificationErrorConsumer(socialRegisterView.getVerificationErrors())

        lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onResume(owner: LifecycleOwner) {
                tryApplyPendingMailing()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Removes itself, then cancels any in-flight checks and mailing request so their
                // callbacks do not reach a destroyed view.
                owner.lifecycle.removeObserver(this)
                DisposableUtil.dispose(emailDisposable)
                DisposableUtil.dispose(nickDisposable)
                DisposableUtil.dispose(mailingDisposable)
            }
        })
    }

    override fun onEmailEntered(email: String, showError: Boolean) {
        DisposableUtil.dispose(emailDisposable)
        val validationError = EmailValidator.checkMail(email)
        if (validationError == ValidationError.NONE) {
            // Shows a pending state while the server check runs; emailValid keeps its previous
            // value until a response arrives.
            socialRegisterView.showEmailError(ValidationError.REMOTE_CHECK)
            // Success maps to NONE whatever the body is, and an error is converted through
            // RegisterError into a ValidationError. Both are applied on the main thread.
            emailDisposable = socialRegisterInteractor
                .checkEmail(GarlaVelRestRequestRx.Users::checkMail, email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onEmailCheckSuccess(email, showError, it) },
                    { onEmailCheckError(email, showError, it) }
                )
        } else {
            // A local failure is applied at once, with no network call.
            applyEmailResult(email, showError, validationError)
        }
    }

    override fun onNickEntered(nick: String, showError: Boolean) {
        // Same cancel-then-check flow as onEmailEntered, for the nick.
        DisposableUtil.dispose(nickDisposable)
        val validationError = EmailValidator.checkNick(nick)
        if (validationError == ValidationError.NONE) {
            socialRegisterView.showNickError(ValidationError.REMOTE_CHECK)
            nickDisposable = socialRegisterInteractor
                .checkNick(GarlaVelRestRequestRx.Users::checkNick, nick)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onNickCheckSuccess(nick, showError, it) },
                    { onNickCheckError(nick, showError, it) }
                )
        } else {
            applyNickResult(nick, showError, validationError)
        }
    }

    /**
     * The flag always updates; the error is shown only when showError is set, INVALID when
     * declined and NONE when accepted.
     */
    override fun setMailingAccepted(isAccepted: Boolean, showError: Boolean) {
        setMailingValid(isAccepted)
        if (showError) {
            socialRegisterView.showMailingError(if (isAccepted) ValidationError.NONE else ValidationError.INVALID)
        }
    }

    override fun setAuthSystem(authSystem: RegistrationType) {
        authInfo.authSystem = authSystem
    }

    /**
     * Re-sends the cached submit state without re-running any validation.
     */
    override fun refreshEmailValidity() {
        socialRegisterView.setSubmitEnabled(submitEnabled)
    }

    override fun deferMailingChoice() {
        mailingPending = true
    }

    /**
     * onMailingChoice calls this first, so a new choice cancels any mailing request still running.
     */
    override fun onRegisterConfirmed() {
        DisposableUtil.dispose(mailingDisposable)
    }

    override fun onMailingChoice(isMailingAccepted: Boolean) {
        if (!canApplyMailing()) {
            return
        }
        onRegisterConfirmed()
        pendingMailingAccepted = isMailingAccepted
        socialRegisterView.showProgress()
        // The value emitted by session clearing is ignored. The request uses the current authInfo,
        // so email and nick must already have been applied.
        mailingDisposable = AuthSessionLoader
            .clearSessionOn(authSessionManager, Schedulers.io())
            .flatMap { requestMailingAuth(isMailingAccepted, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onMailingAuthSuccess, requestErrorConsumer)
    }

    /**
     * Gate for the mailing flow; here it is always true, so onMailingChoice and the resume replay
     * always proceed.
     */
    open fun canApplyMailing(): Boolean {
        return true
    }

    private fun applyEmailResult(
        email: String,
        isImmediateValidation: Boolean,
        validationError: ValidationError
    ) {
        // The value is stored even when invalid. The valid flag always updates, while the error is
        // only shown when isImmediateValidation, the caller's showError, is true.
        authInfo.email = email
        setEmailValid(validationError == ValidationError.NONE)
        if (isImmediateValidation) {
            socialRegisterView.showEmailError(validationError)
        }
    }

    private fun applyNickResult(
        nick: String,
        isImmediateValidation: Boolean,
        validationError: ValidationError
    ) {
        authInfo.nick = nick
        setNickValid(validationError == ValidationError.NONE)
        if (isImmediateValidation) {
            socialRegisterView.showNickError(validationError)
        }
    }

    private fun setSubmitValid(isValid: Boolean) {
        // The view is only called on a change, so repeated identical results cause no UI work.
        if (submitEnabled != isValid) {
            submitEnabled = isValid
            socialRegisterView.setSubmitEnabled(isValid)
        }
    }

    private fun setEmailValid(isValid: Boolean) {
        // Submit is recomputed only when this flag flips. For example, if email turns valid while
        // nick is still invalid, the combined value stays false and setSubmitValid calls nothing.
        if (emailValid != isValid) {
            emailValid = isValid
            updateSubmitState()
        }
    }

    private fun setNickValid(isValid: Boolean) {
        if (nickValid != isValid) {
            nickValid = isValid
            updateSubmitState()
        }
    }

    private fun setMailingValid(isValid: Boolean) {
        if (mailingAccepted != isValid) {
            mailingAccepted = isValid
            updateSubmitState()
        }
    }

    private fun handleRegisterError(registerError: RegisterError) {
        // Fans out in order to the view, the controller and the social auth error manager.
        socialRegisterView.onRegisterFailed(registerError)
        registerController.onRegisterError(registerError)
        socialAuthErrorManager.handle(registerError)
    }

    // Replays a mailing choice that was deferred until the screen resumes.
    private fun tryApplyPendingMailing() {
        if (mailingPending && canApplyMailing()) {
            onMailingChoice(pendingMailingAccepted)
            // Cleared right after onMailingChoice starts its async chain, so a later failure of
            // that request does not re-arm the replay.
            mailingPending = false
        }
    }

    private fun requestMailingAuth(isAccepted: Boolean, it: Any): ObservableSource<AuthInfo> {
        return socialRegisterInteractor.authorizeMailing(authInfo, isAccepted)
    }

    private fun onMailingAuthSuccess(authInfo: AuthInfo) {
        // The authInfo parameter here is the server's result and shadows the field. The view is
        // told the screen is done before the controller gets the success.
        socialRegisterView.onRegisterCancelled()
        registerController.onAuthSuccess(authInfo)
    }

    private fun onNickCheckError(nick: String, isImmediateValidation: Boolean, throwable: Throwable) {
        applyNickResult(nick, isImmediateValidation, RegisterError.fromThrowable(throwable).toValidationError())
    }

    /**
     * The raw response is ignored; any success counts as valid.
     */
    private fun onNickCheckSuccess(nick: String, isImmediateValidation: Boolean, rawResponse: Any) {
        applyNickResult(nick, isImmediateValidation, ValidationError.NONE)
    }

    private fun onEmailCheckError(email: String, isImmediateValidation: Boolean, throwable: Throwable) {
        applyEmailResult(email, isImmediateValidation, RegisterError.fromThrowable(throwable).toValidationError())
    }

    private fun onEmailCheckSuccess(email: String, isImmediateValidation: Boolean, rawResponse: Any) {
        applyEmailResult(email, isImmediateValidation, ValidationError.NONE)
    }

    private fun updateSubmitState() {
        // All three flags must hold. For example, email true, nick true and mailing false gives
        // false.
        setSubmitValid(emailValid && nickValid && mailingAccepted)
    }

    private fun onRestError(error: FunCorpRestError) {
        handleRegisterError(RegisterError.fromRest(error.errorDescription, error.error))
    }

    private fun onGeneralError(throwable: Throwable) {
        handleRegisterError(RegisterError.fromThrowable(throwable))
    }

    private fun onNetError(netError: NetError) {
        // The NetError details are not used; every network failure maps to the same RegisterError.
        handleRegisterError(RegisterError.fromNetError())
    }
}
