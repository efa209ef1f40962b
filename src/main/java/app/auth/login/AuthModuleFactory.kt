package app.auth.login

import android.app.Activity
import android.content.Context
import app.auth.SocialAuthenticator
import app.auth.TokenProvider
import app.auth.contract.GalleryComponent
import interactor.RegisterCredentials
import app.auth.register.SocialRegisterInteractor
import app.auth.register.SocialRegisterInteractorImpl
import authsession.AuthSessionData
import app.auth.signin.GoogleAccessTokenFetcher
import app.auth.signin.GoogleAuthenticator
import app.auth.signin.GoogleIdTokenHolder
import app.auth.social.LoginCredentialsProvider
import app.auth.social.LoginRequestParams
import app.auth.social.SocialLoginInteractor
import app.callback.ExtendedCallback
import app.validation2.FieldValidator
import auth.logout.GoogleLogoutInteractor
import auth.logout.LogoutInteractor
import auth3.RegistrationType
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.auth.user.AuthUser
import co.`milavia`.auth.user.Person
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.functions.Function as i_2

/**
 * Arguments are passed positionally, so their order must match the GoogleAuthenticator
 * constructor.
 */
public fun createAuthenticator(
    loginCredentialsProvider: LoginCredentialsProvider,
    playServicesInitialization: (Activity) -> n_2<Any>,
    personRequest: (String) -> n_2<Person>,
    minAge: Long,
    isAgeRestrictionEnabled: Boolean,
    googleOldTokenProvider: GoogleAccessTokenFetcher,
    googleTokenCache: GoogleIdTokenHolder,
): SocialAuthenticator {
    // The age limit and its enabled flag are forwarded unchanged.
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
 * Callers get the GalleryComponent interface, not SocialLoginInteractor.
 */
public fun createSocialLogin(
    context: Context,
    socialTokenProvider: TokenProvider,
    authenticator: SocialAuthenticator,
    loginCredentialsProvider: LoginCredentialsProvider,
    loginRequest: ExtendedCallback<Context, RegistrationType, LoginRequestParams, n_2<AccessToken>>,
    checkForRegisterAction: (RegistrationType, AuthUser) -> i_2<Throwable, n_2<AuthSessionData>>,
): GalleryComponent {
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
 * LogoutRepository.logout fits logoutAction: it takes no arguments and returns n_2<Any>.
 */
public fun createLogout(
    activity: Activity,
    playServicesInitialization: (Activity) -> n_2<Any>,
    logoutAction: () -> n_2<Any>,
): LogoutInteractor {
    return GoogleLogoutInteractor(
        activity,
        playServicesInitialization,
        logoutAction,
    )
}

/**
 * Callers get the SocialRegisterInteractor interface, not SocialRegisterInteractorImpl; argument
 * order must match its constructor.
 */
public fun createRegistration(
    socialTokenProvider: TokenProvider,
    socialAuthenticator: SocialAuthenticator,
    googleLoginCredentialsProvider: LoginCredentialsProvider,
    remoteSocialValueValidator: FieldValidator,
    registerRequest: (RegistrationType, RegisterCredentials) -> n_2<Any>,
): SocialRegisterInteractor {
    return SocialRegisterInteractorImpl(
        socialTokenProvider,
        socialAuthenticator,
        googleLoginCredentialsProvider,
        remoteSocialValueValidator,
        registerRequest,
    )
}
