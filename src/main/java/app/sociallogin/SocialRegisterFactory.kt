/*
 * Creates the registration interactor and presenter for the one social sign-in type fixed at
 * construction. The stored view is served as the SocialRegisterView and also supplies the
 * presenter's lifecycle. createInteractor switches on the registration type to choose a factory
 * method and its matching authenticator. createPresenter then wires that interactor to the view
 * and the session, register and error collaborators, so the interactor has to exist before the
 * presenter is created.
 */
package app.sociallogin

import ads3.RepositoryFactory
import app.auth.SocialAuthenticator
import app.auth.SocialLoginController
import app.auth.register3.SocialRegisterPresenter
import app.auth.register3.SocialRegisterPresenterImpl
import app.auth.register3.SocialRegisterView
import app.validation2.FieldValidator
import auth.AuthSessionManager
import auth.register.RegisterAuthController
import interactor.SocialRegisterInteractor
import autherrors.SocialAuthErrorManager
import auth.ui.CredentialsProvider
import auth3.RegistrationType
import dagger.Lazy
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.social.auth.register.social.SocialFragmentRegisterView

/**
 * authSystem is fixed for each instance, so one factory always produces the same kind of
 * interactor. Handling a different network needs a new factory.
 */
internal class SocialRegisterFactory(view: SocialFragmentRegisterView, private val authSystem: RegistrationType) {

    private val fragmentView = view

    fun getView(): SocialRegisterView = fragmentView

    /**
     * Authenticators arrive as Dagger Lazy wrappers, and only the one matching authSystem is
     * resolved with get(). The credentials provider is resolved only for GOOGLE.
     */
    fun createInteractor(
        socialTokenProvider: SocialLoginController,
        googleAuthenticator: Lazy<SocialAuthenticator>,
        facebookAuthenticator: Lazy<SocialAuthenticator>,
        twitterAuthenticator: Lazy<SocialAuthenticator>,
        appleAuthenticator: Lazy<SocialAuthenticator>,
        odnoklassnikiAuthenticator: Lazy<SocialAuthenticator>,
        vkAuthenticator: Lazy<SocialAuthenticator>,
        remoteSocialValueValidator: FieldValidator,
        googleLoginCredentialsProvider: Lazy<CredentialsProvider>
    ): SocialRegisterInteractor {
        val authenticatorFactory = RepositoryFactory.getCacheStore()
        // A function reference to Users::register, passed unchanged into every branch.
        val registerRequest = GarlaVelRestRequestRx.Users::register
        return when (authSystem) {
            RegistrationType.GOOGLE -> authenticatorFactory.createCredentialsAuthenticator(
                socialTokenProvider, googleAuthenticator.get(), googleLoginCredentialsProvider.get(), remoteSocialValueValidator, registerRequest
            )
            RegistrationType.VK -> authenticatorFactory.createFallbackAuthenticator(
                socialTokenProvider, vkAuthenticator.get(), remoteSocialValueValidator, registerRequest
            )
            RegistrationType.ODNOKLASSNIKI -> authenticatorFactory.createNoopAuthenticator(
                socialTokenProvider, odnoklassnikiAuthenticator.get(), remoteSocialValueValidator, registerRequest
            )
            RegistrationType.FACEBOOK -> authenticatorFactory.createSecondaryAuthenticator(
                socialTokenProvider, facebookAuthenticator.get(), remoteSocialValueValidator, registerRequest
            )
            RegistrationType.TWITTER -> authenticatorFactory.createUnavailableAuthenticator(
                socialTokenProvider, twitterAuthenticator.get(), remoteSocialValueValidator, registerRequest
            )
            RegistrationType.APPLE -> authenticatorFactory.createPrimaryAuthenticator(
                socialTokenProvider, appleAuthenticator.get(), remoteSocialValueValidator, registerRequest
            )
            else -> {
                // Any RegistrationType not listed above throws here, so adding a type requires a
                // new branch.
                throw IllegalArgumentException("Unsupported auth system: $authSystem")
            }
        }
    }

    fun createPresenter(
        socialRegisterView: SocialRegisterView,
        socialRegisterInteractor: SocialRegisterInteractor,
        authSessionManager: AuthSessionManager,
        registerController: RegisterAuthController,
        socialAuthErrorManager: SocialAuthErrorManager,
        requestErrorConsumer: RequestErrorConsumer
    ): SocialRegisterPresenter {
        // The lifecycle comes from the constructor's view, not from the socialRegisterView
        // argument. The presenter therefore follows the stored fragment's lifecycle even if a
        // different view is passed in.
        val lifecycle = fragmentView.lifecycle

        // requestErrorConsumer comes before socialAuthErrorManager here, the reverse of this
        // method's parameter order. Keep the arguments matching the SocialRegisterPresenterImpl
        // constructor.
        return SocialRegisterPresenterImpl(
            socialRegisterView, socialRegisterInteractor, authSessionManager, registerController, requestErrorConsumer, socialAuthErrorManager, lifecycle
        )
    }
}
