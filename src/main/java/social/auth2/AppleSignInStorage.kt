/*
 * Persists an Apple sign-in access token and token secret in a private SharedPreferences file and
 * reads them back as a pair. saveToken writes both keys, and loadToken returns a token only when
 * both are present. A half-present state is treated as corrupt: the whole file is wiped and an
 * error is reported. All writes use apply(), so they reach disk asynchronously.
 */
package social.auth2

import android.content.Context
import android.content.SharedPreferences
import app.logging.Logger
import com.google.firebase.auth.OAuthCredential

class AppleSignInStorage {

    private companion object

    data class StoredAppleSignInToken(val accessToken: String, val tokenSecret: String)

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences("apple.singin.prefs", Context.MODE_PRIVATE)
    }

    fun clear(context: Context) {
        getPrefs(context)
            .edit()
            .clear()
            .apply()
    }

    fun loadToken(context: Context): StoredAppleSignInToken? {
        val prefs = getPrefs(context)
        val accessToken = prefs.getString("apple.singin.access.token", null)
        val tokenSecret = prefs.getString("apple.singin.token.secret", null)

        return when {
            accessToken != null && tokenSecret != null -> StoredAppleSignInToken(accessToken, tokenSecret)
            // Exactly one key is present, so the pair is inconsistent; clearing everything makes
            // the next load see a clean, empty state.
            accessToken != null || tokenSecret != null -> {
                clear(context)
                Logger.reportError("Incorrect apple sign in token state")
                null
            }
            else -> null
        }
    }

    /**
     * The credential's idToken is stored under the token-secret key and comes back as tokenSecret.
     * If either value is null, putString removes that key, and the next loadToken treats the
     * result as inconsistent.
     */
    fun saveToken(context: Context, credential: OAuthCredential) {
        getPrefs(context)
            .edit()
            .putString("apple.singin.access.token", credential.accessToken)
            .putString("apple.singin.token.secret", credential.idToken)
            .apply()
    }
}
