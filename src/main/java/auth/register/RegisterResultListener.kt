/*
 * Callback contract for a registration flow that fails or is cancelled.
 */
package auth.register

import co.`milavia`.auth.entities.RegisterError

interface RegisterResultListener {

    fun onRegisterFailed(registerError: RegisterError)

    fun onRegisterCancelled()
}
