package mobi.garlavel.rest.retrofit

import co.`milavia`.bricks.nets.rest.BasicRequestHeaderProvider

/**
 * Signs the token endpoints (oauth2/…) with the installation's client credentials: asking for or
 * revoking a token never goes out under the token itself.
 */
class AuthorizationHeaderProvider(private val authenticator: Authenticator) : BasicRequestHeaderProvider() {

    override fun getName(): String = "Authorization"

    override fun getValue(): String = authenticator.getClientAuthenticator()
}
