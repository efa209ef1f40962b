/*
 * Loads the account over REST and turns it into an AuthSessionData, first storing the user and
 * token in the session held by AuthSessionManager. The other public methods update the stored auth
 * data or clear the session. Every session change goes through requireSession, so these calls
 * assume the manager already holds a session.
 */
package auth5

import auth.AuthSessionManager
import auth3.RegistrationType
import authsession.AuthSessionData
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.auth.user.AuthUser
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import rx.doOnNextWith
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

object AuthSessionLoader {

    /**
     * The stream is built lazily: no request is sent until it is subscribed to, and each
     * subscription repeats the request.
     */
    fun loadAccountSession(authSessionManager: AuthSessionManager, authSystem: RegistrationType,
                           accessToken: AccessToken): Observable<AuthSessionData> {
        // Storing the user comes before map, so the stored session is updated from the same
        // response that builds the emitted AuthSessionData.
        return GarlaVelRestRequestRx.Account.get()
                .doOnNextWith(AndroidSchedulers.mainThread(), Schedulers.io()) { response: RestResponse<User> ->
                    handleUserResponse(authSessionManager, accessToken, authSystem, response)
                }
                .map { response: RestResponse<User> ->
                    buildSession(authSystem, accessToken, response)
                }
    }

    /**
     * Only the token and the auth system code are changed; the stored user data stays as it is.
     */
    fun updateSession(authSessionManager: AuthSessionManager, accessToken: AccessToken, authSystem: RegistrationType) {
        authSessionManager.requireSession().updateAuth(accessToken, authSystem.code)
    }

    /**
     * Clearing runs on the main thread when subscribed, then emits a single Unit on
     * continueOnScheduler so callers can chain their next step there.
     */
    fun clearSessionOn(
            authSessionManager: AuthSessionManager, continueOnScheduler: Scheduler): Observable<Any> {
        return Observable.fromCallable<Any> { clearSession(authSessionManager) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(continueOnScheduler)
    }

    private fun clearSession(sessionManager: AuthSessionManager) {
        sessionManager.requireSession().clearSession()
    }

    private fun handleUserResponse(sessionManager: AuthSessionManager, token: AccessToken,
                                   authSystem: RegistrationType, response: RestResponse<User>) {
        // If the response data is null or not a User, the cast throws, the session is not stored
        // and the stream ends with an error.
        val user = response.data as User
        storeUserSession(sessionManager, user, token, authSystem)
    }

    private fun storeUserSession(sessionManager: AuthSessionManager, user: User, accessToken: AccessToken,
                                 authSystem: RegistrationType) {
        sessionManager.requireSession().updateSession(user, accessToken, authSystem.code)
    }

    private fun buildSession(authSystem: RegistrationType, token: AccessToken,
                             userResponse: RestResponse<User>): AuthSessionData {
        // The same cast as in handleUserResponse; a failure inside map also ends the stream with
        // an error.
        val user = userResponse.data as User
        val authUser = toAuthUser(user)
        return AuthSessionData(authSystem, token, authUser)
    }

    private fun toAuthUser(user: User): AuthUser {
        // The emitted AuthUser keeps only the uid, avatar URL, nick and email of the full user.
        return AuthUser(user.uid, user.getAvatarUrl(), user.nick, user.email)
    }
}
