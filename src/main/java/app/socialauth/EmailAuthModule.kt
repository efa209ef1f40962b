package app.socialauth

import ads.state.AdStateProvider
import android.app.Activity
import androidx.fragment.app.Fragment
import app.auth.email.AuthViewDelegate
import app.auth.email.EmailAuthExperimentGate
import app.auth.email.EmailAuthViewDelegate
import app.auth.register2.RegisterInteractorImpl
import app.auth.register2.RegisterPresenter
import app.auth.register2.RegisterPresenterImpl
import app.auth.register2.RegisterView
import app.auth2.AuthScreenDelegate
import app.deviceid.KeyboardController
import app.experiments2.ExperimentSettings
import app.intent.VisibilityRelay
import app.login.SocialLoginController
import app.navigation3.AppFlowCoordinator
import app.prefs.AppPreferences
import app.social.login.LoginResultProcessor
import app.validation2.FieldValidator
import auth.AuthSessionManager
import auth.CaptchaLifecycleBinder
import auth.register.RegisterAuthController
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
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx

/**
 * The email auth screen (NewAuthHomeFragment: its pager of login and sign-up pages), its login
 * page (NewFragmentLoginView) and its sign-up page (NewFragmentRegisterView), built for each
 * fragment. The page's appearance relay is one per fragment, so the page and its keyboard presenter
 * hear the same one; so is the sign-up's result controller, which its presenter reports to and its
 * page signs in from, and the login's result controller, which a social login page hears its presenter's result from.
 */
@Module
class EmailAuthModule {

    private val fragmentAppeared = VisibilityRelay()

    private var registerController: RegisterAuthController? = null

    private var loginController: SocialLoginController? = null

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

    @Provides
    fun provideRegisterAuthController(prefs: AppPreferences) =
        registerController ?: RegisterAuthController(prefs).also { registerController = it }

    /** The login's result steps (the token saved in the session, then the account loaded). */
    @Provides
    fun provideSocialLoginController(
        fragment: Fragment,
        oAuthRequest: GarlaVelOAuthRequest,
        authSessionManager: AuthSessionManager
    ) = loginController ?: SocialLoginController(LoginResultProcessor(authSessionManager), fragment.requireContext(), oAuthRequest)
        .also { loginController = it }

    /** The sign-up goes to the backend's users endpoint once its nick and email checks pass. */
    @Provides
    fun provideRegisterPresenter(
        fragment: Fragment,
        authSessionManager: AuthSessionManager,
        registerController: RegisterAuthController,
        requestErrorConsumer: RequestErrorConsumer
    ): RegisterPresenter = RegisterPresenterImpl(
        fragment as RegisterView,
        RegisterInteractorImpl(
            authSessionManager,
            FieldValidator(),
            GarlaVelRestRequestRx.Users::checkNick,
            GarlaVelRestRequestRx.Users::checkMail
        ),
        registerController,
        fragment.lifecycle,
        requestErrorConsumer,
        fragment.resources,
        CaptchaLifecycleBinder()
    )
}
