package authtoken

import android.content.Context
import co.`milavia`.auth.rest.content.AccessToken
import java.util.concurrent.TimeUnit

/**
 * Keeps the last token a login got, in a private preferences file, with its expiry turned into an
 * absolute time so that [load] answers null once it has run out.
 */
object AccessTokenStore {

    private const val FILE = "GARLAVEL_ACCESS_TOKEN"
    private const val KEY_TOKEN = "token"
    private const val KEY_TYPE = "type"
    private const val KEY_EXPIRES_AT = "expires_at"

    @JvmStatic
    fun save(context: Context, token: AccessToken) {
        val expiresAt = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(token.expiresIn)
        prefs(context).edit()
            .putString(KEY_TOKEN, token.accessToken)
            .putString(KEY_TYPE, token.tokenType)
            .putLong(KEY_EXPIRES_AT, expiresAt)
            .apply()
    }

    @JvmStatic
    fun load(context: Context): AccessToken? {
        val prefs = prefs(context)
        val token = prefs.getString(KEY_TOKEN, null) ?: return null
        val left = prefs.getLong(KEY_EXPIRES_AT, 0) - System.currentTimeMillis()
        if (left <= 0) return null
        return AccessToken(token, prefs.getString(KEY_TYPE, null), TimeUnit.MILLISECONDS.toSeconds(left))
    }

    @JvmStatic
    fun clear(context: Context) {
        prefs(context).edit().clear().apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
}
