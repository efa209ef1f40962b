package auth.login.interactors

import android.content.Context
import app.auth.SocialAuthenticator
import app.auth.SocialLoginController
import auth3.RegistrationType
import authlogin.RequestProvider
import authsession.AuthSessionData
import callbacks.ExtendedCallback
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.auth.user.AuthUser
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** The login a flavor picks for a network that signs in on a web page; it trades the token as [StandardLoginInteractor] does. */
class WebLoginInteractor(
    socialTokenProvider: SocialLoginController,
    socialAuthenticator: SocialAuthenticator,
    context: Context,
    loginRequest: ExtendedCallback<Context, RegistrationType, RequestProvider, Observable<AccessToken>>,
    checkForRegisterAction: (RegistrationType, AuthUser) -> Function<Throwable, Observable<AuthSessionData>>,
) : StandardLoginInteractor(socialTokenProvider, socialAuthenticator, context, loginRequest, checkForRegisterAction)
