/*
 * Keeps a Base64 string and its UTF-8 decoded text in step. Setting encodedValue recomputes
 * decodedValue, and setting it to null clears both.
 */
package app.deviceid

import android.util.Base64
import kotlin.text.Charsets

object Base64Holder {

    var encodedValue: String? = null
        set(value) {
            if (field == value) return

            field = value

            decodedValue = value?.let {
                Base64.decode(it, Base64.DEFAULT).toString(Charsets.UTF_8)
            }
        }

    var decodedValue: String? = null
        private set
}
