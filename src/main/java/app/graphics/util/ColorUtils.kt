package app.graphics.util

import android.graphics.Color

/**
 * Colour strings from remote settings: a value that does not parse falls back to the second
 * string, and null means neither parsed, so the caller keeps the colour it already has.
 */
object ColorUtils {

    fun parseColor(color: String, fallback: String): Int? =
        parseOrNull(color) ?: parseOrNull(fallback)

    private fun parseOrNull(color: String): Int? =
        try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            null
        }
}
