package app.socialauth

import ads.state.AdStateProvider
import android.app.Activity
import androidx.fragment.app.Fragment
import app.auth.email.AuthViewDelegate
import app.auth.email.EmailAuthExperimentGate
import app.auth.email.EmailAuthViewDelegate
import app.auth2.AuthScreenDelegate
import app.deviceid.KeyboardController
import app.experiments2.ExperimentSettings
import app.intent.VisibilityRelay
import app.login.SocialLoginController
import app.navigation3.AppFlowCoordinator
import app.social.login.LoginResultProcessor
import auth.AuthSessionManager
import auth.CaptchaLifecycleBinder
import auth.ui.KeyboardVisibilityPresenter
import dagger.Lazy
import dagger.Module
import dagger.Provides
import emaillogin.EmailLoginAuthenticator
import emaillogin.EmailLoginPresenter
import emaillogin.EmailLoginPresenterApi
import emaillogin.EmailLoginView
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.retrofit.GarlaVelOAuthRequest

/**
 * The email auth screen (NewAuthHomeFragment: its pager of login and sign-up pages) and its login
 * page (NewFragmentLoginView), built for each fragment. The page's appearance relay is one per
 * fragment, so the page and its keyboard presenter hear the same one.
 */
@Module
class EmailAuthModule {

    private val fragmentAppeared = VisibilityRelay()

    @Provides
    fun provideAuthViewDelegate(
        keyboardController: KeyboardController,
        fragment: Fragment,
        experimentSettings: ExperimentSettings,
        dispatchersProvider: AdStateProvider
    ): AuthViewDelegate = EmailAuthViewDelegate(keyboardController, fragment, experimentSettings, dispatchersProvider)

    @Provides
    fun provideAuthScreenDelegate(activity: Activity, appFlowCoordinator: Lazy<AppFlowCoordinator>) =
        AuthScreenDelegate(activity, appFlowCoordinator)

    @Provides
    fun provideEmailAuthExperimentGate(experimentSettings: ExperimentSettings) = EmailAuthExperimentGate(experimentSettings)

    @Provides
    fun provideVisibilityRelay() = fragmentAppeared

    @Provides
    fun provideKeyboardVisibilityPresenter(keyboardController: KeyboardController) =
        KeyboardVisibilityPresenter(keyboardController, fragmentAppeared)

    /** The login goes to the backend's token endpoint; its result is saved in the session, then the account loaded. */
    @Provides
    fun provideEmailLoginPresenter(
        fragment: Fragment,
        oAuthRequest: GarlaVelOAuthRequest,
        authSessionManager: AuthSessionManager,
        requestErrorConsumer: RequestErrorConsumer
    ): EmailLoginPresenterApi {
        val context = fragment.requireContext()
        val loginResultProcessor = LoginResultProcessor(authSessionManager)
        return EmailLoginPresenter(
            fragment as EmailLoginView,
            EmailLoginAuthenticator(context, oAuthRequest::getTokenRx),
            loginResultProcessor,
            SocialLoginController(loginResultProcessor, context, oAuthRequest),
            fragment.lifecycle,
            requestErrorConsumer,
            context.resources,
            CaptchaLifecycleBinder()
        )
    }
}
