/*
 * Registers the auth session manager at priority 1, after DIStartup, and links the current session
 * to sign-in feedback. performInit registers the manager, takes the required session, attaches a
 * listener to it and reports its uid to the crash reporter. When an update arrives for a session
 * that has a nick, the listener shows a sign-in toast with the weekday and reports the uid again.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.content.Context
import auth.AuthSession
import auth.AuthSessionManager
import auth.SignInNotifier
import javax.inject.Provider
import logging3.CompositeCrashReporter
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import app.startup2.Component
import initialization.Initializer

/**
 * Запускает AuthSessionManager.
 */
class AuthSessionManagerStartup(context: Context, init: () -> Init) : LazyMainProcessOnlyStartup(context, init) {

    override val priority: Int = 1

    override val dependencies: List<Class<out Component>> =
        listOf(DIStartup::class.java)

    class Init @Inject constructor(
        private val authSessionManager: AuthSessionManager,
        private val welcomeToastController: Provider<SignInNotifier>
    ) : Initializer {

        override suspend fun performInit() {
            // The manager is registered before requireSession is called, so the session is fetched
            // from an already registered manager.
            authSessionManager.register()
            authSessionManager.requireSession().apply {
                addListener(WelcomeToastSessionListener(welcomeToastController))
                sendUserIdToAnalytics(uid)
            }
        }

        companion object UserIdReporter {
            private fun sendUserIdToAnalytics(uid: String?) {
                // A null or empty uid is never passed to CompositeCrashReporter.
                uid?.takeIf { it.isNotEmpty() }?.let { CompositeCrashReporter.setUserId(uid) }
            }
        }

        private class WelcomeToastSessionListener(private val welcomeToastController: Provider<SignInNotifier>) :
            AuthSession.AuthSessionListener {

            override fun onSessionUpdate(session: AuthSession) {
                if (session.nick != null) {
                    // The pattern EEEE gives today's full weekday name in the default locale, for
                    // example "Monday" in English. The notifier is taken from its Provider only at
                    // this point.
                    welcomeToastController.get().showSignInSuccess(SimpleDateFormat("EEEE", Locale.getDefault()).format(Date()))
                    sendUserIdToAnalytics(session.uid)
                }
            }
        }
    }
}
