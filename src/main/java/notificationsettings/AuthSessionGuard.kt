/*
 * Reports logged out whenever the session manager says not logged in.
 */
package notificationsettings

import auth.AuthSessionManager

class AuthSessionGuard(private val authSessionManager: AuthSessionManager) {

    val isLoggedOut: Boolean
        get() = !authSessionManager.isLoggedIn()
}
