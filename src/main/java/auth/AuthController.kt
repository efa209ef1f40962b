package auth

import auth3.RegistrationType
import io.reactivex.rxjava3.core.Observable

/**
 * The way into and out of sign-in that the app's screens share: the menu asks for auth before an
 * item that needs it, the auth screens drive the chosen login through it and close the flow, and
 * the own profile logs out through it and reloads when the account changes. Callers get it
 * injected; the auth flow's host provides it.
 */
interface AuthController {

    /** Called when the auth screen starts, so the flow's results reach the waiting caller. */
    fun attach()

    /** Opens the auth flow; its result comes through AuthResultManager. */
    fun requestAuth()

    /** Starts login with the method the user picked (true from the auth home's buttons). */
    fun login(type: RegistrationType, fromAuthHome: Boolean)

    /** Ends the auth flow. */
    fun finishAuth()

    fun onLoginButtonClick()

    /** Logs out of the session, signing out of the social network it was made with. */
    fun logout(type: RegistrationType)

    /** Emits each time the signed-in account changes. */
    fun observeAuthChanges(): Observable<*>
}
