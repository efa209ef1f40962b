package app.socialauth

import ads3.RepositoryFactory
import android.app.Activity
import androidx.fragment.app.Fragment
import app.activityresult.ActivityResultDispatcher
import app.analytics4.InnerAnalyticsProvider
import app.auth.SocialAuthenticator
import app.auth.signin.GoogleAccessTokenFetcher
import app.auth.signin.GoogleIdTokenHolder
import app.auth.strings.SecretKeeper
import app.experiments2.FeatureSettings
import app.social.login.LoginResultProcessor
import app.social.login.SocialLoginContract
import app.sociallogin.SocialLoginFlow
import auth.AuthErrorHandler
import auth.AuthSessionManager
import auth.ui.CredentialsProvider
import autherrors.SocialAuthErrorManager
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.retrofit.GarlaVelOAuthRequest
import mobi.garlavel.rest.retrofit.Retrofit
import mobi.garlavel.social.auth.login.social.SocialFragmentLoginView
import mobi.garlavel.util.google.PlayServicesAvailabilityController
import noop.NoOpSocialAuthenticator
import permissions.PermissionsCriterion
import app.auth.fields.TooYoungPresenter
import app.legal.LegalLinks
import app.analytics4.AnalyticsEventSender
import app.auth2.AuthResultPresenter
import app.menu2.KeyProvider
import app.menu2.MenuRouter
import auth.AuthController
import auth.AuthCriterion
import auth.AuthResults
import dagger.Module
import dagger.Provides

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
     * the flavor's authenticators; the features' age restriction gives the age the networks check.
     */
    @Provides
    fun provideSocialLoginPresenter(
        fragment: Fragment,
        oAuthRequest: GarlaVelOAuthRequest,
        socialTokenProvider: app.auth.SocialLoginController,
        requestErrorConsumer: RequestErrorConsumer,
        authSessionManager: AuthSessionManager,
        activityResults: ActivityResultDispatcher,
        playServices: PlayServicesAvailabilityController,
        retrofit: Retrofit,
        secretKeeper: SecretKeeper,
        innerAnalytic: InnerAnalyticsProvider,
        featureSettings: FeatureSettings
    ): SocialLoginContract {
        val page = fragment as SocialFragmentLoginView
        val flow = SocialLoginFlow(page, page.authSystem)
        val providers = RepositoryFactory.getAuthProviders()
        val age = featureSettings.ageRestrictionParams
        val credentials = CredentialsProvider(secretKeeper)
        val loginResultProcessor = LoginResultProcessor(authSessionManager)
        val interactor = flow.createSocialLoginInteractor(
            page.requireActivity(), oAuthRequest, socialTokenProvider, AuthErrorHandler(requestErrorConsumer),
            dagger.Lazy {
                providers.createGoogleAuthenticator(credentials, age.isEnabled, age.getMinAge(), playServices::ensureAvailable,
                    { token -> retrofit.googlePeople.value.getSelfPerson("Bearer $token") }, GoogleAccessTokenFetcher(), GoogleIdTokenHolder())
            },
            dagger.Lazy { providers.createFacebookAuthenticator(activityResults, NoExtraFacebookPermissions, age.isEnabled, age.getMinAge(), page.requireContext()) },
            dagger.Lazy { providers.twitterAuthenticator() },
            dagger.Lazy { providers.appleAuthenticator() },
            dagger.Lazy<SocialAuthenticator> { NoOpSocialAuthenticator() },
            dagger.Lazy<SocialAuthenticator> { NoOpSocialAuthenticator() },
            dagger.Lazy { credentials }
        )
        return flow.createSocialLoginPresenter(page, interactor, loginResultProcessor,
            app.login.SocialLoginController(loginResultProcessor, page.requireContext(), oAuthRequest),
            requestErrorConsumer, SocialAuthErrorManager(), innerAnalytic, featureSettings)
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
