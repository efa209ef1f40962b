/*
 * Interface of default creators for SocialLoginInteractor, one per login kind. Every creator takes
 * the same context, social token controller, authenticator, login request callback and
 * register-check function; the Google creator also takes a CredentialsProvider. The working
 * creators hand these inputs to StandardLoginInteractor, WebLoginInteractor or
 * AuthModuleFactory.createSocialLogin. The unsupported, missing and disabled creators report a
 * soft assertion that names the current flavor and then return an UnsupportedLoginInteractor.
 * Login streams here use RxJava 3 types.
 */
package ads3

import android.content.Context
import app.auth.SocialAuthenticator
import app.auth.SocialLoginController
import app.logging.SoftAssertions
import app.stubs.UnsupportedLoginInteractor
import app.auth.login.AuthModuleFactory
import socialauth.SocialLoginInteractor
import auth.ui.CredentialsProvider
import authlogin.RequestProvider
import callbacks.ExtendedCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import auth.login.interactors.StandardLoginInteractor
import auth.login.interactors.WebLoginInteractor
import authsession.AuthSessionData
import auth3.RegistrationType
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.auth.user.AuthUser

/**
 * Every creator has a body, so an implementing object may override none of them and still compile.
 */
interface LoginInteractorFactory {

    /**
     * Forwards its inputs unchanged but in a different order: controller and authenticator first,
     * then context. checkForRegisterAction, given a RegistrationType and an AuthUser, returns an
     * RxJava Function that maps a Throwable to an Observable of AuthSessionData.
     */
    fun createStandardLogin(
        context: Context,
        socialTokenProvider: SocialLoginController,
        socialAuthenticator: SocialAuthenticator,
        loginRequest: ExtendedCallback<Context, RegistrationType, RequestProvider, Observable<AccessToken>>,
        checkForRegisterAction: Function2<RegistrationType, AuthUser, Function<Throwable, Observable<AuthSessionData>>>
    ): SocialLoginInteractor = StandardLoginInteractor(
        socialTokenProvider, socialAuthenticator, context, loginRequest, checkForRegisterAction
    )

    // Fallback for flavors that have no interactor of this kind.
    fun createUnsupportedLogin(
        context: Context,
        socialTokenProvider: SocialLoginController,
        socialAuthenticator: SocialAuthenticator,
        loginRequest: ExtendedCallback<Context, RegistrationType, RequestProvider, Observable<AccessToken>>,
        checkForRegisterAction: Function2<RegistrationType, AuthUser, Function<Throwable, Observable<AuthSessionData>>>
    ): SocialLoginInteractor {
        // The report comes before the return, so it is recorded even though the caller still
        // receives an interactor.
        SoftAssertions.fail("There is no login interactor for the project: ${AppFlavor.getCurrentFlavor()}")
        // The stub is built from only the token controller and the authenticator.
        return UnsupportedLoginInteractor(socialTokenProvider, socialAuthenticator)
    }

    /**
     * Has the same argument order as createStandardLogin but builds a WebLoginInteractor.
     */
    fun createWebLogin(
        context: Context,
        socialTokenProvider: SocialLoginController,
        socialAuthenticator: SocialAuthenticator,
        loginRequest: ExtendedCallback<Context, RegistrationType, RequestProvider, Observable<AccessToken>>,
        checkForRegisterAction: Function2<RegistrationType, AuthUser, Function<Throwable, Observable<AuthSessionData>>>
    ): SocialLoginInteractor = WebLoginInteractor(
        socialTokenProvider, socialAuthenticator, context, loginRequest, checkForRegisterAction
    )

    /**
     * Has the same report-then-stub body as createUnsupportedLogin; only the method name differs.
     */
    fun createMissingLogin(
        context: Context,
        socialTokenProvider: SocialLoginController,
        socialAuthenticator: SocialAuthenticator,
        loginRequest: ExtendedCallback<Context, RegistrationType, RequestProvider, Observable<AccessToken>>,
        checkForRegisterAction: Function2<RegistrationType, AuthUser, Function<Throwable, Observable<AuthSessionData>>>
    ): SocialLoginInteractor {
        SoftAssertions.fail("There is no login interactor for the project: ${AppFlavor.getCurrentFlavor()}")
        return UnsupportedLoginInteractor(socialTokenProvider, socialAuthenticator)
    }

    /**
     * This is the only creator that needs the app's client credentials (Google's ID token is
     * issued for that client).
     */
    fun createGoogleLogin(
        context: Context,
        socialTokenProvider: SocialLoginController,
        socialAuthenticator: SocialAuthenticator,
        googleLoginCredentialsProvider: CredentialsProvider,
        loginRequest: ExtendedCallback<Context, RegistrationType, RequestProvider, Observable<AccessToken>>,
        checkForRegisterAction: Function2<RegistrationType, AuthUser, Function<Throwable, Observable<AuthSessionData>>>
    ): SocialLoginInteractor = AuthModuleFactory.createSocialLogin(
        context, socialTokenProvider, socialAuthenticator, googleLoginCredentialsProvider, loginRequest,
        checkForRegisterAction
    )

    /**
     * Also reports a soft assertion and returns the same stub; it is a third name for that
     * behavior.
     */
    fun createDisabledLogin(
        context: Context,
        socialTokenProvider: SocialLoginController,
        socialAuthenticator: SocialAuthenticator,
        loginRequest: ExtendedCallback<Context, RegistrationType, RequestProvider, Observable<AccessToken>>,
        checkForRegisterAction: Function2<RegistrationType, AuthUser, Function<Throwable, Observable<AuthSessionData>>>
    ): SocialLoginInteractor {
        SoftAssertions.fail("There is no login interactor for the project: ${AppFlavor.getCurrentFlavor()}")
        return UnsupportedLoginInteractor(socialTokenProvider, socialAuthenticator)
    }
}
