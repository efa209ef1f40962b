/*
 * Post-processes a social login result into a stream of account sessions. A result with isSuccess
 * true is emitted unchanged. Otherwise, RxUtils.processOn runs saveSession with the main-thread
 * and io schedulers. The chain then flatMaps into loadAccountSession with the same registration
 * type and access token.
 */
package app.social.login

import auth.AuthSessionManager
import auth5.AuthSessionLoader
import auth3.RegistrationType
import authsession.AuthSessionData
import io.reactivex.rxjava3.core.Observable
import rxutils.RxUtils

class LoginResultProcessor(private val authSessionManager: AuthSessionManager) {

    fun processLoginResult(
            authSystem: RegistrationType,
            loginResult: AuthSessionData
    ): Observable<AuthSessionData> {
        return if (loginResult.isSuccess) {
            Observable.just(loginResult)
        } else RxUtils.processOn(Observable.just(loginResult), io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread(), io.reactivex.rxjava3.schedulers.Schedulers.io())
            { saveSession(authSystem, it) }
            .flatMap { buildSessionResult(authSystem, it) }
    }

    private fun saveSession(
            authSystem: RegistrationType,
            loginResult: AuthSessionData?
    ) {
        // The !! throws if the emitted result is null, because the nullable parameter is
        // dereferenced directly.
        AuthSessionLoader.updateSession(authSessionManager, loginResult!!.accessToken,
            authSystem)
    }

    private fun buildSessionResult(
            authSystem: RegistrationType,
            loginResult: AuthSessionData?
    ): Observable<AuthSessionData> {
        // The observable returned by AuthSessionLoader becomes the caller's stream through
        // flatMap, so its emissions and errors reach the presenter.
        return AuthSessionLoader.loadAccountSession(authSessionManager, authSystem, loginResult!!.accessToken)
    }
}
