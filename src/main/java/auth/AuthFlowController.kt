package auth

import android.app.Activity
import app.auth.logout.LogoutRepository
import app.logging.Logger
import app.navigation4.AuthNavigator
import auth3.RegistrationType
import com.common.social.auth.AuthActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * The app's sign-in seam on the activity that holds it: asking for auth opens AuthActivity, the
 * auth screens open the chosen login through the auth navigator, and a sign-in while the flow is
 * followed ends it through [AuthResults]. Logging out revokes the token on the backend and ends
 * the session, which every observer of auth changes (the own profile) sees.
 */
class AuthFlowController @Inject constructor(
    private val activity: Activity,
    private val authNavigator: AuthNavigator,
    private val authSessionManager: AuthSessionManager,
    private val results: AuthResults,
    private val logoutRepository: LogoutRepository,
) : AuthController {

    override fun attach() = results.follow()

    override fun requestAuth() {
        results.follow()
        activity.startActivityForResult(AuthActivity.createIntent(activity, AUTH_REASON), REQUEST_CODE)
    }

    override fun login(type: RegistrationType, fromAuthHome: Boolean) =
        authNavigator.showAuthSystemFromButton(type, fromAuthHome)

    /** A flow whose session is already signed in ends with RESULT_OK; otherwise the opened login goes on. */
    override fun finishAuth() {
        if (authSessionManager.isLoggedIn()) results.finish(Activity.RESULT_OK)
    }

    /** The login about to be sent is followed, so its sign-in ends the flow. */
    override fun onLoginButtonClick() = results.follow()

    /** The token is revoked on the backend, then the session ends; a failed revoke keeps it (and is logged). */
    override fun logout(type: RegistrationType) {
        logoutRepository.logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ authSessionManager.session.clearSession() }, Logger::logError)
    }

    override fun observeAuthChanges(): Observable<AuthSession> = Observable.create { emitter ->
        val listener = object : AuthSession.AuthSessionListener {
            override fun onSessionUpdate(authSession: AuthSession) = emitter.onNext(authSession)
        }
        authSessionManager.session.addListener(listener)
        emitter.setCancellable { authSessionManager.session.removeListener(listener) }
    }

    companion object {
        /** The analytics reason of a sign-in asked from the menu's profile stub. */
        const val AUTH_REASON = "menu"

        /** The request code the auth screen's result comes back to the asking activity under. */
        const val REQUEST_CODE = 101001
    }
}
