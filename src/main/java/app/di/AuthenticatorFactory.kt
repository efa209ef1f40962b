/*
 * Builds the REST Authenticator from the installation ID, the current auth session and the secret
 * keeper.
 */
package app.di

import app.auth.strings.SecretKeeper
import app.installation.Installation
import auth.AuthSessionManager
import mobi.garlavel.rest.retrofit.Authenticator

internal abstract class AuthenticatorFactory {
    companion object {
        /**
         * The session is read once, when create runs. The returned authenticator keeps that
         * session object rather than looking it up again.
         */
        @JvmStatic
        fun create(
            installation: Installation,
            authSessionManager: AuthSessionManager,
            secretKeeper: SecretKeeper
        ) = Authenticator(installation.installationId, authSessionManager.requireSession(), secretKeeper)
    }
}
