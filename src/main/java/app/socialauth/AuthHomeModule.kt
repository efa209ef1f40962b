package app.socialauth

import android.app.Activity
import androidx.fragment.app.Fragment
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

    @Provides
    fun provideAuthResultPresenter(activity: Activity, authResults: AuthResults, authController: AuthController) =
        AuthResultPresenter(activity, authResults.flow, authController)
}
