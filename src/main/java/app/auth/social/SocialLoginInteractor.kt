package app.auth.social

import android.content.Context
import app.auth.SocialAuthenticator
import app.auth.SocialLoginController
import auth.login.interactors.StandardLoginInteractor
import auth.ui.CredentialsProvider
import auth3.RegistrationType
import authlogin.RequestProvider
import authsession.AuthSessionData
import callbacks.ExtendedCallback
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.auth.user.AuthUser
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * The Google login. Its authenticator already asked Google for an ID token issued to the app's
 * client (from the credentials provider); the token is then traded as [StandardLoginInteractor] does.
 */
class SocialLoginInteractor(
    context: Context,
    socialTokenProvider: SocialLoginController,
    authenticator: SocialAuthenticator,
    loginCredentialsProvider: CredentialsProvider,
    loginRequest: ExtendedCallback<Context, RegistrationType, RequestProvider, Observable<AccessToken>>,
    checkForRegisterAction: (RegistrationType, AuthUser) -> Function<Throwable, Observable<AuthSessionData>>,
) : StandardLoginInteractor(socialTokenProvider, authenticator, context, loginRequest, checkForRegisterAction)
