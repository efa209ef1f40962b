package app.socialauth

import ads3.RepositoryFactory
import android.app.Activity
import androidx.fragment.app.Fragment
import app.activityresult.ActivityResultDispatcher
import app.analytics4.AnalyticsEventSender
import app.analytics4.InnerAnalyticsProvider
import app.auth.SocialAuthenticator
import app.auth.fields.TooYoungPresenter
import app.auth.register3.SocialRegisterPresenter
import app.auth.signin.GoogleAccessTokenFetcher
import app.auth.signin.GoogleIdTokenHolder
import app.auth.strings.SecretKeeper
import app.auth2.AuthResultPresenter
import app.deviceid.KeyboardController
import app.experiments2.FeatureSettings
import app.legal.LegalLinks
import app.menu2.KeyProvider
import app.menu2.MenuRouter
import app.social.login.LoginResultProcessor
import app.social.login.SocialLoginContract
import app.sociallogin.SocialLoginFlow
import app.sociallogin.SocialRegisterFactory
import app.terms.TermsMailingController
import app.validation2.FieldValidator
import auth.AuthController
import auth.AuthCriterion
import auth.AuthErrorHandler
import auth.AuthResults
import auth.AuthSessionManager
import auth.register.RegisterAuthController
import auth.ui.CredentialsProvider
import auth.ui.TermsCheckboxPresenter
import autherrors.SocialAuthErrorManager
import dagger.Module
import dagger.Provides
import javax.inject.Inject
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.retrofit.GarlaVelOAuthRequest
import mobi.garlavel.rest.retrofit.Retrofit
import mobi.garlavel.social.auth.login.social.SocialFragmentLoginView
import mobi.garlavel.social.auth.register.social.SocialFragmentRegisterView
import mobi.garlavel.util.google.PlayServicesAvailabilityController
import noop.NoOpSocialAuthenticator
import permissions.PermissionsCriterion

/**
 * The auth home's presenters (SocialAuthHomeFragment), built for the fragment from its activity: the
 * reason the analytics events carry is the one the auth screen was opened with.
 */
@Module
class AuthHomeModule {

    @Provides
    fun provideAuthReasonProvider(activity: Activity): KeyProvider = object : KeyProvider {
        override fun getKey(): String = MenuRouter.readAuthReason(activity.intent)
    }

    @Provides
    fun provideSocialAuthHomeScreen(
        authController: AuthController,
        innerEvents: AnalyticsEventSender,
        authReasonProvider: KeyProvider
    ) = SocialAuthHomeScreen(authController, AuthCriterion(), innerEvents, authReasonProvider)

    @Provides
    fun provideCloseEntryScreen(activity: Activity) = CloseEntryScreen(activity)

    /** The too-young sheet's presenter (TooYoungBottomSheetFragment, which the social login page shows). */
    @Provides
    fun provideTooYoungPresenter(fragment: Fragment, legalLinks: LegalLinks) = TooYoungPresenter(fragment, legalLinks)

    /**
     * The social login page's presenter (SocialFragmentLoginView), built by SocialLoginFlow for the page's network with
     * the flavor's authenticators; the features' age restriction gives the age the networks check. Its login controller
     * is the page's (one a fragment, EmailAuthModule): a network account that the backend does not know ends the login
     * with a final result and no token (the register check, AuthErrorHandler), which the page hears and opens its sign-up.
     */
    @Provides
    fun provideSocialLoginPresenter(
        fragment: Fragment,
        oAuthRequest: GarlaVelOAuthRequest,
        socialTokenProvider: app.auth.SocialLoginController,
        loginController: app.login.SocialLoginController,
        requestErrorConsumer: RequestErrorConsumer,
        authSessionManager: AuthSessionManager,
        networks: Networks,
        innerAnalytic: InnerAnalyticsProvider,
        featureSettings: FeatureSettings
    ): SocialLoginContract {
        val page = fragment as SocialFragmentLoginView
        val flow = SocialLoginFlow(page, page.authSystem)
        val interactor = flow.createSocialLoginInteractor(
            page.requireActivity(), oAuthRequest, socialTokenProvider, AuthErrorHandler(requestErrorConsumer),
            networks.google, networks.facebook, networks.twitter, networks.apple, networks.none, networks.none,
            dagger.Lazy { networks.credentials }
        )
        return flow.createSocialLoginPresenter(page, interactor, LoginResultProcessor(authSessionManager), loginController,
            requestErrorConsumer, SocialAuthErrorManager(), innerAnalytic, featureSettings)
    }

    /** The social sign-up page's presenter (SocialFragmentRegisterView), built by SocialRegisterFactory for its network. */
    @Provides
    fun provideSocialRegisterPresenter(
        fragment: Fragment,
        socialTokenProvider: app.auth.SocialLoginController,
        requestErrorConsumer: RequestErrorConsumer,
        authSessionManager: AuthSessionManager,
        registerController: RegisterAuthController,
        networks: Networks
    ): SocialRegisterPresenter {
        val factory = SocialRegisterFactory(fragment as SocialFragmentRegisterView, fragment.authSystem)
        val interactor = factory.createInteractor(socialTokenProvider, networks.google, networks.facebook, networks.twitter,
            networks.apple, networks.none, networks.none, FieldValidator(), dagger.Lazy { networks.credentials })
        return factory.createPresenter(factory.getView(), interactor, authSessionManager, registerController,
            SocialAuthErrorManager(), requestErrorConsumer)
    }

    /** The social sign-up page's terms box (its checkboxes apply the open keyboard) and mailing box. */
    @Provides
    fun provideTermsCheckboxPresenter(keyboardController: KeyboardController) = TermsCheckboxPresenter(keyboardController)

    @Provides
    fun provideTermsMailingController() = TermsMailingController()

    /** The flavor's network sign-ins for a social page, each made only when its network is the page's. */
    class Networks @Inject constructor(
        fragment: Fragment,
        activityResults: ActivityResultDispatcher,
        playServices: PlayServicesAvailabilityController,
        retrofit: Retrofit,
        secretKeeper: SecretKeeper,
        featureSettings: FeatureSettings
    ) {
        private val providers = RepositoryFactory.getAuthProviders()
        private val age = featureSettings.ageRestrictionParams
        val credentials = CredentialsProvider(secretKeeper)
        val google = dagger.Lazy {
            providers.createGoogleAuthenticator(credentials, age.isEnabled, age.getMinAge(), playServices::ensureAvailable,
                { token -> retrofit.googlePeople.value.getSelfPerson("Bearer $token") }, GoogleAccessTokenFetcher(), GoogleIdTokenHolder())
        }
        val facebook = dagger.Lazy {
            providers.createFacebookAuthenticator(activityResults, NoExtraFacebookPermissions, age.isEnabled, age.getMinAge(), fragment.requireContext())
        }
        val twitter = dagger.Lazy { providers.twitterAuthenticator() }
        val apple = dagger.Lazy { providers.appleAuthenticator() }
        val none = dagger.Lazy<SocialAuthenticator> { NoOpSocialAuthenticator() }
    }

    /** No feature here reads a Facebook user's likes, gender, location or hometown; the age range comes with the age restriction. */
    private object NoExtraFacebookPermissions : PermissionsCriterion {
        override fun needsAgeRange() = false
        override fun needsLikes() = false
        override fun needsGender() = false
        override fun needsLocation() = false
        override fun needsHometown() = false
    }

    @Provides
    fun provideAuthResultPresenter(activity: Activity, authResults: AuthResults, authController: AuthController) =
        AuthResultPresenter(activity, authResults.flow, authController)
}
