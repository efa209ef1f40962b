package auth.login.interactors

import android.content.Context
import app.auth.SocialAuthenticator
import app.auth.SocialLoginController
import auth3.RegistrationType
import socialauth.SocialLoginInteractor
import authlogin.RequestProvider
import authsession.AuthSessionData
import authtoken.AccessTokenStore
import callbacks.ExtendedCallback
import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.entities.LoginError
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.auth.user.AuthUser
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Signs in with a social network: the network's token (and secret) is traded for the app's
 * access token, which is stored as the email login stores its own. A failed trade goes to
 * [checkForRegisterAction], which turns an unknown account into a result that leads to sign-up.
 */
open class StandardLoginInteractor(
    private val socialTokenProvider: SocialLoginController,
    private val socialAuthenticator: SocialAuthenticator,
    private val context: Context,
    private val loginRequest: ExtendedCallback<Context, RegistrationType, RequestProvider, Observable<AccessToken>>,
    private val checkForRegisterAction: (RegistrationType, AuthUser) -> Function<Throwable, Observable<AuthSessionData>>,
) : SocialLoginInteractor {

    override val authSystem: RegistrationType
        get() = socialAuthenticator.getAuthSystem()

    override fun login(authInfo: AuthInfo): Observable<AuthSessionData> = login(authInfo, false) {}

    /** A user the network tells too young (its age range under the features' minimum age) gets no token trade. */
    override fun login(authInfo: AuthInfo, isAgeRestrictionEnabled: Boolean, onUnderAge: (RegistrationType) -> Unit): Observable<AuthSessionData> =
        socialTokenProvider.startSocialTokenFlow(socialAuthenticator)
            .flatMap { token ->
                if (isAgeRestrictionEnabled && token.isTooYoung) {
                    onUnderAge(token.authSystem)
                    return@flatMap Observable.error<AuthSessionData>(LoginError.create(TOO_YOUNG, null))
                }
                loginRequest(context, token.authSystem, RequestProvider(token = token.token, secret = token.secret))
                    .doOnNext { AccessTokenStore.save(context, it) }
                    .map { AuthSessionData(token.authSystem, it, token.user) }
                    .onErrorResumeNext(checkForRegisterAction(token.authSystem, token.user))
            }
            .subscribeOn(Schedulers.io())

    override fun cancel() = socialAuthenticator.onCleanup()

    private companion object {
        /** The error code the social login page answers with the too-young sheet. */
        const val TOO_YOUNG = "too_young"
    }
}
