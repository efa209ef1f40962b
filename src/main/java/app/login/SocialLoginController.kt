/*
 * Logs in through an email authenticator built on the OAuth token request and sends each result to
 * the session processor. Separately, it holds one subject that lets outside callbacks push a
 * result or an error to whoever last called observeResult.
 */
package app.login

import android.content.Context
import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.entities.LoginError
import authsession.AuthSessionData
import emaillogin.EmailLoginAuthenticator
import emaillogin.EmailLoginBridge
import app.social.login.LoginResultProcessor
import mobi.garlavel.rest.retrofit.GarlaVelOAuthRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class SocialLoginController(
    private val socialLoginSessionUpdateInteractor: LoginResultProcessor,
    context: Context,
    garlaVelOAuthRequest: GarlaVelOAuthRequest
) {
    private val loginAuthenticator: EmailLoginBridge = EmailLoginAuthenticator(context, garlaVelOAuthRequest::getTokenRx)
    private var pendingResult: PublishSubject<AuthSessionData>? = null

    fun observeResult(): Observable<AuthSessionData> {
        // Each call replaces the subject, so earlier observers get no more events. Notify calls
        // made before the first call here are dropped.
        pendingResult = PublishSubject.create()
        return pendingResult!!
    }

    fun notifyError(loginError: LoginError) {
        pendingResult?.onError(loginError)
    }

    fun notifySuccess(loginResult: AuthSessionData) {
        pendingResult?.let {
            it.onNext(loginResult)
            it.onComplete()
        }
    }

    fun login(authInfo: AuthInfo): Observable<AuthSessionData> {
        // flatMap passes each authentication result, together with the auth system, to
        // processLoginResult.
        return loginAuthenticator.login(authInfo).flatMap {
            socialLoginSessionUpdateInteractor.processLoginResult(authInfo.authSystem, it)
        }
    }
}
