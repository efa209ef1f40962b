/*
 * Builds the authentication interactors (the Google authenticator, social login, logout and social
 * registration) from collaborators and request lambdas the caller supplies, and returns each one
 * behind its interface type. The object keeps no state, and every function passes its arguments
 * unchanged, in declaration order, to one concrete constructor. createAuthenticator returns a
 * SocialAuthenticator, which is the type createSocialLogin and createRegistration take, so its
 * result can be handed to both.
 */
package app.auth.login

import android.app.Activity
import android.content.Context
import app.auth.SocialAuthenticator
import app.auth.SocialLoginController
import socialauth.SocialLoginInteractor as LoginInteractor
import interactor.RegisterCredentials
import interactor.SocialRegisterInteractor
import app.auth.register.SocialRegisterInteractorImpl
import authsession.AuthSessionData
import app.auth.signin.GoogleAccessTokenFetcher
import app.auth.signin.GoogleAuthenticator
import app.auth.signin.GoogleIdTokenHolder
import auth.ui.CredentialsProvider
import authlogin.RequestProvider
import app.auth.social.SocialLoginInteractor
import callbacks.ExtendedCallback
import app.validation2.FieldValidator
import auth.logout.GoogleLogoutInteractor
import auth.logout.LogoutInteractor
import auth3.RegistrationType
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.auth.user.AuthUser
import co.`milavia`.auth.user.Person
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

object AuthModuleFactory {

/**
 * minAge and isAgeRestrictionEnabled are only passed through here, and how the age limit is
 * applied is left to GoogleAuthenticator.
 */
public fun createAuthenticator(
    loginCredentialsProvider: CredentialsProvider,
    playServicesInitialization: (Activity) -> Observable<Any>,
    personRequest: (String) -> Observable<Person>,
    minAge: Long,
    isAgeRestrictionEnabled: Boolean,
    googleOldTokenProvider: GoogleAccessTokenFetcher,
    googleTokenCache: GoogleIdTokenHolder,
): SocialAuthenticator {
    return GoogleAuthenticator(
        loginCredentialsProvider,
        playServicesInitialization,
        personRequest,
        minAge,
        isAgeRestrictionEnabled,
        googleOldTokenProvider,
        googleTokenCache,
    )
}

/**
 * Callers get the LoginInteractor interface, not SocialLoginInteractor.
 */
public fun createSocialLogin(
    context: Context,
    socialTokenProvider: SocialLoginController,
    authenticator: SocialAuthenticator,
    loginCredentialsProvider: CredentialsProvider,
    loginRequest: ExtendedCallback<Context, RegistrationType, RequestProvider, Observable<AccessToken>>,
    checkForRegisterAction: (RegistrationType, AuthUser) -> Function<Throwable, Observable<AuthSessionData>>,
): LoginInteractor {
    // The returned class has the same simple name as the interface, which is why the interface is
    // imported under the LoginInteractor alias to keep the two apart.
    return SocialLoginInteractor(
        context,
        socialTokenProvider,
        authenticator,
        loginCredentialsProvider,
        loginRequest,
        checkForRegisterAction,
    )
}

/**
 * LogoutRepository.logout fits logoutAction: it takes no arguments and returns Observable<Any>.
 */
public fun createLogout(
    activity: Activity,
    playServicesInitialization: (Activity) -> io.reactivex.Observable<Any>,
    logoutAction: () -> io.reactivex.Observable<Any>,
): LogoutInteractor {
    return GoogleLogoutInteractor(
        activity,
        playServicesInitialization,
        logoutAction,
    )
}

/**
 * remoteSocialValueValidator and registerRequest are the only inputs specific to registration. The
 * token provider, authenticator and credentials provider are the same kinds of object that
 * createSocialLogin takes, so one instance of each can serve both.
 */
public fun createRegistration(
    socialTokenProvider: SocialLoginController,
    socialAuthenticator: SocialAuthenticator,
    googleLoginCredentialsProvider: CredentialsProvider,
    remoteSocialValueValidator: FieldValidator,
    registerRequest: (RegistrationType, RegisterCredentials) -> Observable<Any>,
): SocialRegisterInteractor {
    return SocialRegisterInteractorImpl(
        socialTokenProvider,
        socialAuthenticator,
        googleLoginCredentialsProvider,
        remoteSocialValueValidator,
        registerRequest,
    )
}
}
