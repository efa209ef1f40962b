/*
 * Drives a social login screen. showLoading starts the interactor's login, passes each result
 * through LoginResultProcessor, and reports success to the view and SocialLoginController. Errors
 * reach the presenter through RequestErrorConsumer, whose net, REST and general callbacks are
 * wired in init and all end in showLoginError. Only one login subscription is held: each
 * showLoading disposes the previous one before subscribing again.
 */
package app.social.login

import app.analytics4.InnerAnalyticsProvider
import app.experiments2.FeatureSettings
import app.login.SocialLoginController
import auth3.RegistrationType
import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.entities.LoginError
import co.`milavia`.bricks.nets.NetError
import authsession.AuthSessionData
import socialauth.SocialLoginInteractor
import autherrors.SocialAuthErrorManager
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.content.FunCorpRestError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import rxutils.DisposableUtil

class SocialLoginPresenter(
        private val socialLoginView: SocialLoginView,
        private val socialLoginInteractor: SocialLoginInteractor,
        private val socialLoginSessionUpdateInteractor: LoginResultProcessor,
        private var loginController: SocialLoginController,
        private val requestErrorConsumer: RequestErrorConsumer,
        private val socialAuthErrorManager: SocialAuthErrorManager,
        private val innerAnalytic: InnerAnalyticsProvider,
        private val appFeaturesHelper: FeatureSettings
) : SocialLoginContract {

    /**
     * Holds the current login chain; it is replaced on each showLoading and disposed by dismiss.
     */
    private var loginSubscription: Disposable? = null

    init {
        requestErrorConsumer.setNetErrorConsumer { onNetError(it) }
        requestErrorConsumer.setRestErrorConsumer { onRestError(it) }
        requestErrorConsumer.setGeneralErrorConsumer { onGeneralError(it) }
        // Verification errors go to the view's token consumer rather than to a presenter callback.
        requestErrorConsumer.setVerificationErrorConsumer(socialLoginView.getTokenStream())
    }

    private fun onNetError(error: NetError) {
        showLoginError(LoginError.fromNetError(error))
    }

    private fun onGeneralError(error: Throwable) {
        showLoginError(LoginError.fromThrowable(error))
    }

    private fun onRestError(error: FunCorpRestError) {
        showLoginError(LoginError.fromRestError(error.error, error.errorDescription))
    }

    override fun showLoading() {
        if (!isLoginEnabled) return
        // Disposing first means a repeated call drops the earlier chain instead of delivering two
        // results.
        dismiss()

        socialLoginView.showLoginLoading()
        // Work subscribes on io and is observed on the main thread, so handleLoginResult and the
        // error consumer callbacks touch the view on the UI thread.
        loginSubscription = socialLoginInteractor.login(AuthInfo(socialLoginInteractor.authSystem), appFeaturesHelper.ageRestrictionParams.isEnabled) { type -> logAuthEvent(type) }
            .flatMap { newLoginResult -> mapLoginResult(newLoginResult) }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ loginResult -> handleLoginResult(loginResult) }, requestErrorConsumer)
    }

    /**
     * The interactor calls this with a registration type, and each call is tracked as an
     * under-eighteen restriction error.
     */
    private fun logAuthEvent(authSystem: RegistrationType) {
        innerAnalytic.innerEventsTracker.trackUnderEighteenRestrictionError(authSystem)
    }

    private fun mapLoginResult(loginResult: AuthSessionData): Observable<AuthSessionData> {
        return socialLoginSessionUpdateInteractor.processLoginResult(socialLoginInteractor.authSystem, loginResult)
    }

    private fun handleLoginResult(loginResult: AuthSessionData) {
        socialLoginView.onLoginCancelled()
        loginController.notifySuccess(loginResult)
    }

    private fun showLoginError(loginError: LoginError) {
        socialLoginView.onLoginError(loginError)
        loginController.notifyError(loginError)

        // The view and controller are told about the error first, then SocialAuthErrorManager
        // handles the same LoginError.
        socialAuthErrorManager.handleError(loginError)
    }

    override fun hideLoading() {
        // The interactor is cancelled before showLoading disposes the old subscription and starts
        // a new login.
        socialLoginInteractor.cancel()
        showLoading()
    }

    override fun dismiss() {
        DisposableUtil.dispose(loginSubscription)
    }

    val isLoginEnabled: Boolean
        get() = true
}
