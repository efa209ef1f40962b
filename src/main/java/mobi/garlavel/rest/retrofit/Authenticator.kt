package mobi.garlavel.rest.retrofit

import android.util.Base64
import app.auth.strings.SecretKeeper
import auth.AuthSession

/**
 * Answers the Authorization header of the app's API calls for one installation: the session's
 * bearer token while it is valid, else the installation's client credentials (Basic), with which
 * the server serves anonymous calls and hands out tokens. The client secret would come from the
 * SecretKeeper, which holds none in this build, so the Basic value carries the installation id
 * alone.
 */
class Authenticator(
    private val installationId: String,
    private val session: AuthSession,
    @Suppress("unused") private val secretKeeper: SecretKeeper,
) {
    fun getAuthenticator(): String = session.token?.let { "Bearer $it" } ?: getClientAuthenticator()

    fun getClientAuthenticator(): String =
        "Basic " + Base64.encodeToString("$installationId:".toByteArray(), Base64.NO_WRAP)
}
