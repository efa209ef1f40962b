/*
 * Reads the login and password from SecretKeeper once, at construction, and returns that same
 * Credentials value on every call.
 */
package auth.ui

import app.auth.strings.SecretKeeper
import auth.credentials.Credentials
import auth.credentials.CredentialsHolder

class CredentialsProvider(secretKeeper: SecretKeeper) : CredentialsHolder {
    private val credentials = Credentials(
        email = secretKeeper.login,
        password = secretKeeper.password,
    )

    override fun getCredentials(): Credentials {
        return credentials
    }
}
