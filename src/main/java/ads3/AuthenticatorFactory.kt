/*
 * Builds the social registration interactor for a setup, where each factory method takes a token
 * controller, an authenticator, a field validator and a register-request callback. Three methods
 * hand these to concrete interactors or to AuthModuleFactory. The fallback, noop and unavailable
 * methods report through SoftAssertions with the current AppFlavor in the message, then return an
 * UnavailableSocialRegisterInteractor. Every body is an interface default, so an implementing
 * object inherits it unless it overrides that method.
 */
package ads3

import app.auth.SocialAuthenticator
import app.auth.SocialLoginController
import app.auth.login.AuthModuleFactory
import interactor.RegisterCredentials
import app.auth.registration.RegisterWithCredentialsInteractor
import app.auth.registration.RegisterWithSocialInteractor
import interactor.SocialRegisterInteractor
import auth3.RegistrationType
import app.auth.stub.UnavailableSocialRegisterInteractor
import app.logging.SoftAssertions
import app.validation2.FieldValidator
import auth.ui.CredentialsProvider
import io.reactivex.rxjava3.core.Observable

interface AuthenticatorFactory {
    /**
     * Ignores its arguments: after SoftAssertions.fail it still returns an unavailable interactor,
     * so a caller gets an object back whenever fail returns normally.
     */
    fun createFallbackAuthenticator(socialTokenProvider: SocialLoginController, socialAuthenticator: SocialAuthenticator, remoteSocialValueValidator: FieldValidator, registerRequest: (RegistrationType, RegisterCredentials) -> Observable<Any>): SocialRegisterInteractor {
        SoftAssertions.fail("There is no authenticator for the project: " + AppFlavor.getCurrentFlavor())
        return UnavailableSocialRegisterInteractor()
    }

    /**
     * Passes all four arguments unchanged, in the same order, to RegisterWithSocialInteractor.
     */
    fun createPrimaryAuthenticator(socialTokenProvider: SocialLoginController, socialAuthenticator: SocialAuthenticator, remoteSocialValueValidator: FieldValidator, registerRequest: (RegistrationType, RegisterCredentials) -> Observable<Any>): SocialRegisterInteractor =
        RegisterWithSocialInteractor(socialTokenProvider, socialAuthenticator, remoteSocialValueValidator, registerRequest)

    /**
     * Takes the same arguments as the primary method but builds RegisterWithCredentialsInteractor
     * instead.
     */
    fun createSecondaryAuthenticator(socialTokenProvider: SocialLoginController, socialAuthenticator: SocialAuthenticator, remoteSocialValueValidator: FieldValidator, registerRequest: (RegistrationType, RegisterCredentials) -> Observable<Any>): SocialRegisterInteractor =
        RegisterWithCredentialsInteractor(socialTokenProvider, socialAuthenticator, remoteSocialValueValidator, registerRequest)

    /**
     * Only method that also takes a CredentialsProvider; every argument goes to
     * AuthModuleFactory.createRegistration, with the provider third.
     */
    fun createCredentialsAuthenticator(socialTokenProvider: SocialLoginController, socialAuthenticator: SocialAuthenticator, loginCredentialsProvider: CredentialsProvider, remoteSocialValueValidator: FieldValidator, registerRequest: (RegistrationType, RegisterCredentials) -> Observable<Any>): SocialRegisterInteractor =
        AuthModuleFactory.createRegistration(socialTokenProvider, socialAuthenticator, loginCredentialsProvider, remoteSocialValueValidator, registerRequest)

    /**
     * Same body as the fallback method: a soft failure naming the flavor, then an unavailable
     * interactor.
     */
    fun createNoopAuthenticator(socialTokenProvider: SocialLoginController, socialAuthenticator: SocialAuthenticator, remoteSocialValueValidator: FieldValidator, registerRequest: (RegistrationType, RegisterCredentials) -> Observable<Any>): SocialRegisterInteractor {
        SoftAssertions.fail("There is no authenticator for the project: " + AppFlavor.getCurrentFlavor())
        return UnavailableSocialRegisterInteractor()
    }

    /**
     * Identical to the noop method, and its four arguments are likewise unused.
     */
    fun createUnavailableAuthenticator(socialTokenProvider: SocialLoginController, socialAuthenticator: SocialAuthenticator, remoteSocialValueValidator: FieldValidator, registerRequest: (RegistrationType, RegisterCredentials) -> Observable<Any>): SocialRegisterInteractor {
        SoftAssertions.fail("There is no authenticator for the project: " + AppFlavor.getCurrentFlavor())
        return UnavailableSocialRegisterInteractor()
    }
}
