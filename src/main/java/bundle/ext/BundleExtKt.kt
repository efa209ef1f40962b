/*
 * Reads a key from a nullable Bundle, calling defaultValue only when the Bundle is null or lacks
 * the key, so a key stored with a null value comes back as null.
 */
package bundle.ext

import android.os.Bundle

@Suppress("UNCHECKED_CAST")
inline fun <T> Bundle?.getOrElse(key: String, defaultValue: () -> T): T {
    return if (this == null) {
        defaultValue()
    } else {
        if (containsKey(key)) {
            get(key) as T
        } else {
            defaultValue()
        }
    }
}
