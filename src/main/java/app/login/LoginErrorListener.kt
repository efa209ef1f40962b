/*
 * Callback for a login that either failed with an error or was cancelled.
 */
package app.login

import co.`milavia`.auth.entities.LoginError

interface LoginErrorListener {
    fun onLoginError(loginError: LoginError)

    fun onLoginCancelled()
}
