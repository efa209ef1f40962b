/*
 * Wraps a screenshot path in a File, giving null for a null or empty path or when construction
 * throws.
 */
package app.gif

import android.text.TextUtils
import java.io.File

fun toFile(screenshotPath: String?) = if (!TextUtils.isEmpty(screenshotPath)) {
    try {
        File(screenshotPath)
    } catch (e: Exception) {
        null
    }
} else {
    null
}
