/*
 * Tracks the auth session and exposes it as hot Kotlin flows of login state and premium
 * parameters. Both flows register a session listener, push the current value at once and share it
 * in one scope. The store is created lazily from the application. It is also reachable statically
 * once register() has run. Consent checks here count as accepted only for a logged-in user and
 * request consent through the auth screen.
 */
package auth

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import auth.UserPremiumMapper.toPremiumParams
import co.telralio.subscription.common.UserPremiumParams
import com.common.social.auth.AuthActivity
import ads.state.AdStateProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import mobi.garlavel.model.UserInfo
import mobi.garlavel.rest.content.User
import privacy2.PrivacyConsentChecker

class AuthSessionManager(
    private val application: Application,
    dispatchersProvider: AdStateProvider,
) : PrivacyConsentChecker {

    /**
     * The SupervisorJob keeps a failure in one shared flow from cancelling the other flows in this
     * scope.
     */
    private val scope = CoroutineScope(dispatchersProvider.fallbackState + SupervisorJob())

    /**
     * shareIn with Eagerly and replay 1 keeps a single listener registered for the scope's
     * lifetime and hands late collectors the latest login state.
     */
    private val isUserLoggedInFlow: Flow<Boolean> = callbackFlow {
        val listener = object : AuthSession.AuthSessionListener {
            override fun onAuthInfoUpdate(session: AuthSession?) {
                synchronized(this) {
                    trySend(isLoggedIn())
                }
            }

            override fun onSessionUpdate(session: AuthSession) {
                trySend(isLoggedIn())
            }
        }
        session.addListener(listener)
        // Emitting once before any callback means the first collector gets a value even if the
        // session never changes.
        trySend(isLoggedIn())
        awaitClose {
            session.removeListener(listener)
        }
    }.shareIn(
        scope, SharingStarted.Eagerly, 1
    )

    /**
     * Renaming the Java getter keeps the property's getSession() accessor from clashing with the
     * explicit getSession() function on the JVM.
     */
    @get:JvmName("sessionStore")
    val session: AuthSessionStore by lazy {
        AuthSessionStore(
            application
        )
    }

    /** The same session for the callers that ask for it as getSession(). */
    fun getSession(): AuthSessionStore = session

    fun getUserPremiumParamsFlow(): Flow<UserPremiumParams> = _userPremiumParamsFlow

    private val _userPremiumParamsFlow: Flow<UserPremiumParams> = callbackFlow {
        val listener = object : AuthSession.AuthSessionListener {

            override fun onProfileInfoUpdate(profile: User?) {
                trySend(session.toPremiumParams())
            }

            // The parameter named session shadows the property, so this callback maps the updated
            // session that was passed in, not the store.
            override fun onSessionUpdate(session: AuthSession) {
                trySend(session.toPremiumParams())
            }

            override fun onUserInfoUpdate(userInfo: UserInfo?) {
                trySend(session.toPremiumParams())
            }
        }
        session.addListener(listener)
        trySend(session.toPremiumParams())
        awaitClose {
            session.removeListener(listener)
        }
    }.shareIn(scope, SharingStarted.Eagerly, 1)

    fun getIsUserLoggedInFlow(): Flow<Boolean> = isUserLoggedInState

    private val isUserLoggedInState = isUserLoggedInFlow

    /**
     * register() must run before getSessionHolder(), or reading the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    fun register() {
        sAuthSessionManager = this
    }

    /** The current session (signed in or not); 72 callers across the app read it through this. */
    fun requireSession(): AuthSessionStore = session

    fun isCurrentUser(userId: String): Boolean {
        // TextUtils.equals compares by content, so a null uid never matches a non-null userId.
        return TextUtils.equals(userId, session.uid)
    }

    fun isLoggedIn(): Boolean {
        return session.isSessionValid
    }

    override fun isAccepted(): Boolean {
        return isLoggedIn()
    }

    override fun requestConsentDialog(
        reason: String,
        activity: FragmentActivity,
    ): Flow<Pair<Boolean, String>> = callbackFlow {

        // Registering straight on the registry ties the launcher to no lifecycle, so it stays
        // registered until unregister in awaitClose.
        val authActivityLauncher = activity.activityResultRegistry.register(
            "auth",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            trySend(Pair(result.resultCode == Activity.RESULT_OK, reason))
            // Closing after the single result ends the flow and triggers unregistering. Cancelling
            // the collector before any result also unregisters the launcher.
            close()
        }

        authActivityLauncher.launch(
            AuthActivity.createIntent(activity, reason)
        )
        awaitClose {
            authActivityLauncher.unregister()
        }
    }

    companion object {
        private lateinit var sAuthSessionManager: AuthSessionManager

        @JvmStatic
        fun getSessionHolder(): AuthSessionStore {
            return sAuthSessionManager.session
        }
    }
}
