package ads3

import android.content.Context
import app.auth.SocialAuthenticator
import app.auth.SocialLoginController
import app.logging.SoftAssertions
import app.stubs.UnsupportedLoginInteractor
import app.auth.login.AuthModuleFactory
import auth.login.GoogleLoginInteractor
import authlogin.LoginInteractor
import auth.login.interactors.GoogleLoginCredentialsProvider
import auth.login.interactors.LoginParams
import auth.login.interactors.StandardLoginInteractor
import auth.login.interactors.WebLoginInteractor
import authsession.AuthSessionData
import auth3.RegistrationType
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.auth.user.AuthUser
import kotlin.jvm.functions.Function2

/**
 * Every creator has a body, so a flavor's factory overrides only the login kinds it supports.
 */
interface LoginInteractorFactory {

    /**
     * All creators take the same arguments in the same order, so callers can switch login kinds
     * without changing the call.
     */
    fun createStandardLogin(
        context: Context,
        socialTokenProvider: SocialLoginController,
        socialAuthenticator: SocialAuthenticator,
        loginRequest: i60.n_2<Context, RegistrationType, LoginParams, p40.n_2<AccessToken>>,
        checkForRegisterAction: Function2<RegistrationType, AuthUser, v40.i_2<Throwable, p40.n_2<AuthSessionData>>>
    ): LoginInteractor = StandardLoginInteractor(
        socialTokenProvider, socialAuthenticator, context, loginRequest, checkForRegisterAction
    )

    // Fallback for flavors that have no interactor of this kind.
    fun createUnsupportedLogin(
        context: Context,
        socialTokenProvider: SocialLoginController,
        socialAuthenticator: SocialAuthenticator,
        loginRequest: i60.n_2<Context, RegistrationType, LoginParams, p40.n_2<AccessToken>>,
        checkForRegisterAction: Function2<RegistrationType, AuthUser, v40.i_2<Throwable, p40.n_2<AuthSessionData>>>
    ): LoginInteractor {
        // Names the current flavor before returning a stub, so the report shows which project has
        // no interactor of this kind.
        SoftAssertions.fail("There is no login interactor for the project: ${AppFlavor.getCurrentFlavor()}")
        // The stub gets only the social controller and authenticator; context, loginRequest and
        // checkForRegisterAction are dropped.
        return UnsupportedLoginInteractor(socialTokenProvider, socialAuthenticator)
    }

    /**
     * Takes the same arguments as createStandardLogin; only the interactor class differs.
     */
    fun createWebLogin(
        context: Context,
        socialTokenProvider: SocialLoginController,
        socialAuthenticator: SocialAuthenticator,
        loginRequest: i60.n_2<Context, RegistrationType, LoginParams, p40.n_2<AccessToken>>,
        checkForRegisterAction: Function2<RegistrationType, AuthUser, v40.i_2<Throwable, p40.n_2<AuthSessionData>>>
    ): LoginInteractor = WebLoginInteractor(
        socialTokenProvider, socialAuthenticator, context, loginRequest, checkForRegisterAction
    )

    /**
     * Behaves exactly like createUnsupportedLogin: a soft failure, then a stub.
     */
    fun createMissingLogin(
        context: Context,
        socialTokenProvider: SocialLoginController,
        socialAuthenticator: SocialAuthenticator,
        loginRequest: i60.n_2<Context, RegistrationType, LoginParams, p40.n_2<AccessToken>>,
        checkForRegisterAction: Function2<RegistrationType, AuthUser, v40.i_2<Throwable, p40.n_2<AuthSessionData>>>
    ): LoginInteractor {
        SoftAssertions.fail("There is no login interactor for the project: ${AppFlavor.getCurrentFlavor()}")
        return UnsupportedLoginInteractor(socialTokenProvider, socialAuthenticator)
    }

    /**
     * This is the only creator that needs GoogleLoginCredentialsProvider, and it returns the
     * narrower GoogleLoginInteractor type.
     */
    fun createGoogleLogin(
        context: Context,
        socialTokenProvider: SocialLoginController,
        socialAuthenticator: SocialAuthenticator,
        googleLoginCredentialsProvider: GoogleLoginCredentialsProvider,
        loginRequest: i60.n_2<Context, RegistrationType, LoginParams, p40.n_2<AccessToken>>,
        checkForRegisterAction: Function2<RegistrationType, AuthUser, v40.i_2<Throwable, p40.n_2<AuthSessionData>>>
    ): GoogleLoginInteractor = AuthModuleFactory.createSocialLogin(
        context, socialTokenProvider, socialAuthenticator, googleLoginCredentialsProvider, loginRequest,
        checkForRegisterAction
    )

    /**
     * Behaves exactly like createUnsupportedLogin: a soft failure, then a stub.
     */
    fun createDisabledLogin(
        context: Context,
        socialTokenProvider: SocialLoginController,
        socialAuthenticator: SocialAuthenticator,
        loginRequest: i60.n_2<Context, RegistrationType, LoginParams, p40.n_2<AccessToken>>,
        checkForRegisterAction: Function2<RegistrationType, AuthUser, v40.i_2<Throwable, p40.n_2<AuthSessionData>>>
    ): LoginInteractor {
        SoftAssertions.fail("There is no login interactor for the project: ${AppFlavor.getCurrentFlavor()}")
        return UnsupportedLoginInteractor(socialTokenProvider, socialAuthenticator)
    }
}
