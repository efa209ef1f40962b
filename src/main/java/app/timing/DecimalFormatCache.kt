/*
 * Holds a debug flag fixed at false and four thread-local DecimalFormat slots that start empty.
 */
package app.timing

import java.text.DecimalFormat

object DecimalFormatCache {
    private val debug: Boolean = false

    // Four per-thread formatter slots, created empty.
    private val formatters: Array<ThreadLocal<DecimalFormat>> = Array(4) { ThreadLocal<DecimalFormat>() }

    @JvmStatic
    fun isEnabled(): Boolean {
        // debug is a val set to false, so this always returns false.
        return debug
    }
}
