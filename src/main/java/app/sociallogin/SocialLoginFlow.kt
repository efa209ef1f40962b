/*
 * Builds the parts of a social login screen for one provider, chosen by the RegistrationType given
 * at construction. createSocialLoginInteractor maps that type to one factory method on the object
 * returned by RepositoryFactory.getFeedRepository. It passes that method the matching
 * authenticator, a token request and an error handler factory. createSocialLoginPresenter wraps an
 * interactor, the view and the session, analytics and feature helpers into a SocialLoginPresenter.
 * getSocialLoginView returns the view the flow was built with.
 */
package app.sociallogin

import androidx.fragment.app.FragmentActivity
import app.analytics4.InnerAnalyticsProvider
import app.experiments2.FeatureSettings
import app.login.SocialLoginController
import app.social.login.LoginResultProcessor
import app.social.login.SocialLoginContract
import app.social.login.SocialLoginPresenter
import app.social.login.SocialLoginView
import auth.AuthErrorHandler
import autherrors.SocialAuthErrorManager
import auth.ui.CredentialsProvider
import auth.ui.CredentialsProvider as GoogleLoginCredentials
import auth3.RegistrationType
import ads3.RepositoryFactory
import socialauth.SocialLoginInteractor
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.retrofit.GarlaVelOAuthRequest
import mobi.garlavel.social.auth.login.social.SocialFragmentLoginView
import app.auth.SocialAuthenticator as SocialAuthenticatorImpl
import app.auth.SocialLoginController as SocialLoginControllerImpl

/**
 * Holds only the view and the auth system, both set once, so every interactor this instance builds
 * follows the same authSystem.
 */
internal class SocialLoginFlow(
        private val socialFragmentLoginView: SocialFragmentLoginView,
        private val authSystem: RegistrationType
) {

    /**
     * Each authenticator arrives as a dagger.Lazy, and get() is called only in the branch that
     * matches authSystem, so this call never creates the other providers' authenticators. Only the
     * Google branch also resolves the credentials provider.
     */
    fun createSocialLoginInteractor(activity: FragmentActivity,
                                    garlaVelOAuthRequest: GarlaVelOAuthRequest,
                                    socialTokenProvider: SocialLoginControllerImpl,
                                    registerManager: AuthErrorHandler,
                                    googleAuthenticator: dagger.Lazy<SocialAuthenticatorImpl>,
                                    facebookAuthenticator: dagger.Lazy<SocialAuthenticatorImpl>,
                                    twitterAuthenticator: dagger.Lazy<SocialAuthenticatorImpl>,
                                    appleAuthenticator: dagger.Lazy<SocialAuthenticatorImpl>,
                                    odnoklassnikiAuthenticator: dagger.Lazy<SocialAuthenticatorImpl>,
                                    vkAuthenticator: dagger.Lazy<SocialAuthenticatorImpl>,
                                    googleLoginCredentialsProvider: dagger.Lazy<CredentialsProvider>): SocialLoginInteractor {
        // The factory is looked up anew on every call through RepositoryFactory.
        val socialInteractors = RepositoryFactory.getFeedRepository()
        // Each of the six matched types goes to a different factory method with the same argument
        // shape: activity, token provider, authenticator, then two bound method references. Any
        // other value throws IllegalArgumentException naming the type.
        return when (authSystem) {
            // The bound references capture garlaVelOAuthRequest and registerManager, so getTokenRx
            // and createErrorHandler run only when the interactor invokes them, not during this
            // call. Google is the only branch with an extra credentials argument.
            RegistrationType.GOOGLE -> socialInteractors.createGoogleLogin(activity,
                    socialTokenProvider,
                    googleAuthenticator.get(),
                    googleLoginCredentialsProvider.get() as GoogleLoginCredentials,
                    garlaVelOAuthRequest::getTokenRx,
                    registerManager::createErrorHandler)
            RegistrationType.FACEBOOK -> socialInteractors.createWebLogin(activity,
                    socialTokenProvider,
                    facebookAuthenticator.get(),
                    garlaVelOAuthRequest::getTokenRx,
                    registerManager::createErrorHandler)
            RegistrationType.TWITTER -> socialInteractors.createMissingLogin(activity,
                    socialTokenProvider,
                    twitterAuthenticator.get(),
                    garlaVelOAuthRequest::getTokenRx,
                    registerManager::createErrorHandler)
            RegistrationType.VK -> socialInteractors.createDisabledLogin(activity,
                    socialTokenProvider,
                    vkAuthenticator.get(),
                    garlaVelOAuthRequest::getTokenRx,
                    registerManager::createErrorHandler)
            RegistrationType.APPLE -> socialInteractors.createStandardLogin(activity,
                    socialTokenProvider,
                    appleAuthenticator.get(),
                    garlaVelOAuthRequest::getTokenRx,
                    registerManager::createErrorHandler)
            RegistrationType.ODNOKLASSNIKI -> socialInteractors.createUnsupportedLogin(activity,
                    socialTokenProvider,
                    odnoklassnikiAuthenticator.get(),
                    garlaVelOAuthRequest::getTokenRx,
                    registerManager::createErrorHandler)

            else -> throw IllegalArgumentException("Unsupported auth system: $authSystem")
        }
    }

    /**
     * Passes its arguments, in the same order, to the SocialLoginPresenter constructor and returns
     * the result as SocialLoginContract. It reads neither field, so the caller supplies the view,
     * for example from getSocialLoginView.
     */
    fun createSocialLoginPresenter(socialLoginView: SocialLoginView,
                                   socialLoginInteractor: SocialLoginInteractor,
                                   loginSessionUpdateInteractor: LoginResultProcessor,
                                   loginController: SocialLoginController,
                                   requestErrorConsumer: RequestErrorConsumer,
                                   socialAuthErrorManager: SocialAuthErrorManager,
                                   innerAnalytic: InnerAnalyticsProvider,
                                   appFeaturesHelper: FeatureSettings): SocialLoginContract {
        return SocialLoginPresenter(
                socialLoginView,
                socialLoginInteractor,
                loginSessionUpdateInteractor,
                loginController,
                requestErrorConsumer,
                socialAuthErrorManager,
                innerAnalytic,
                appFeaturesHelper)
    }

    /**
     * Returns on every call the same view instance that was passed to the constructor.
     */
    fun getSocialLoginView(): SocialLoginView {
        return socialFragmentLoginView
    }

}
