package auth

import android.app.Activity
import app.activityresult.ActivityResultDispatcher
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One outlet for the auth flow's outcome, shared by the screen that asked for sign-in and the
 * auth screen itself (each in its own activity): once a flow is followed, the session turning
 * from signed out to signed in ends it with RESULT_OK.
 */
@Singleton
class AuthResults @Inject constructor(
    private val authSessionManager: AuthSessionManager,
    private val activityResults: ActivityResultDispatcher
) : AuthResultManager {

    private val results = PublishSubject.create<Int>().toSerialized()
    private var signedIn = false
    private var following = false

    private val sessionListener = object : AuthSession.AuthSessionListener {
        override fun onSessionUpdate(authSession: AuthSession) = onSessionChanged()
    }

    /** Starts following the session (once), taking its current state as the flow's start. */
    fun follow() = synchronized(this) {
        signedIn = authSessionManager.isLoggedIn()
        if (!following) {
            following = true
            authSessionManager.session.addListener(sessionListener)
        }
    }

    /** Ends the flow with [resultCode]. */
    fun finish(resultCode: Int) = results.onNext(resultCode)

    /** The flow's outcome as the auth screen hears it, at once (it finishes with it). */
    val flow = AuthResultManager { results }

    /**
     * The outcome as the screen that asked for sign-in hears it: the auth screen's RESULT_OK, as an activity result,
     * which comes once the auth screen has left the front, so the asking screen's navigation reaches its own screens.
     */
    override fun observeResults(): Observable<Int> =
        activityResults.observeOkResults(AuthFlowController.REQUEST_CODE).map { it.resultCode }

    private fun onSessionChanged() {
        val nowSignedIn = authSessionManager.isLoggedIn()
        val justSignedIn = synchronized(this) { (nowSignedIn && !signedIn).also { signedIn = nowSignedIn } }
        if (justSignedIn) finish(Activity.RESULT_OK)
    }
}
