/*
 * Logs a user in with email and password by calling the injected login request with the EMAIL
 * registration type and the credentials from AuthInfo. Each access token it emits is stored and
 * then wrapped into a session for the caller. login subscribes this chain on the IO scheduler.
 */
package emaillogin

import android.content.Context
import authlogin.RequestProvider
import authsession.AuthSessionData
import authtoken.AccessTokenStore
import callbacks.ExtendedCallback
import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.auth.user.AuthUser
import auth3.RegistrationType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class EmailLoginAuthenticator constructor(
        private val context: Context,
        private val loginRequest: ExtendedCallback<Context, RegistrationType, RequestProvider, Observable<AccessToken>>
) : EmailLoginBridge {

    private fun performLogin(credentialsLoginData: AuthInfo): Observable<AuthSessionData> {
        return loginRequest(
                context,
                RegistrationType.EMAIL,
                RequestProvider(email = credentialsLoginData.email, password = credentialsLoginData.password)
        )
                .doOnNext { it.saveToken() }
                .map { it.toAuthSession(credentialsLoginData) }
    }

    private fun AccessToken.saveToken() {
        AccessTokenStore.save(context, this)
    }

    private fun AccessToken.toAuthSession(info: AuthInfo): AuthSessionData {
        // The session pairs the given auth system and token with a new, empty AuthUser.
        return AuthSessionData(info.authSystem, this, AuthUser())
    }

    override fun login(authInfo: AuthInfo): Observable<AuthSessionData> {
        return performLogin(authInfo)
                .subscribeOn(Schedulers.io())
    }

}
