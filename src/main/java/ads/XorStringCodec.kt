/*
 * Undoes a repeating-key XOR. decodeBase64Xor Base64-decodes the data as UTF-8 text and XORs each
 * character code with the key, cycling through the key; xorBytes applies the same key cycle to raw
 * bytes before decoding them as UTF-8.
 */
package ads

import android.util.Base64
import kotlin.text.Charsets

object XorStringCodec {

    private fun String.charCodes(): List<Int> =
        this.map { it.code }

    fun decodeBase64Xor(data: String, key: String): String {
        val decoded = Base64.decode(data, Base64.DEFAULT).toString(Charsets.UTF_8)
        return decoded.xorWithKey(key)
    }

    fun String.xorWithKey(that: String): String {
        // The key index wraps to 0 after the last key character, so with a 3-character key, input
        // characters 0, 3 and 6 use the same key character. An empty key throws on the first input
        // character.
        var keyPos = 0
        return charCodes().map {
            if (keyPos >= that.length) {
                keyPos = 0
            }
            val xorCode = it xor that[keyPos].code
            keyPos++
            xorCode
        }.joinToString("") { it.toChar().toString() }
    }

    /**
     * With an empty key and a non-empty array, i % keyLength divides by zero and throws.
     */
    fun ByteArray.xorBytes(key: String): String {
        val keyLength = key.length
        return String(
            bytes = ByteArray(size) { i ->
                (key[i % keyLength].code xor this[i].toInt()).toByte()
            },
            charset = Charsets.UTF_8
        )
    }
}
