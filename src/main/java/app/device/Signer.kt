package app.device

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs a measurement body with the session's key (its sid), so the postback server can tell the
 * body came from that session: the body's Base64 text, a dot, and the HMAC-SHA256 of that text.
 */
class Signer(private val secretKey: String) {

    fun sign(json: String): String {
        val payload = Base64.encodeToString(json.toByteArray(Charsets.UTF_8), BASE64_FLAGS)
        val mac = Mac.getInstance(ALGORITHM).apply { init(SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8), ALGORITHM)) }
        val signature = Base64.encodeToString(mac.doFinal(payload.toByteArray(Charsets.UTF_8)), BASE64_FLAGS)
        return "$payload.$signature"
    }

    private companion object {
        const val ALGORITHM = "HmacSHA256"
        const val BASE64_FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
    }
}
