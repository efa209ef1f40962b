package mobi.garlavel.rest.retrofit

import co.`milavia`.bricks.nets.rest.BasicRequestHeaderProvider

/**
 * Signs each API request with the session (or, without one, the installation), read anew per
 * request so that a login or logout shows at once.
 */
class AuthHeaderProvider(private val authenticator: Authenticator) : BasicRequestHeaderProvider() {

    override fun getName(): String = "Authorization"

    override fun getValue(): String? = authenticator.getAuthenticator()
}
