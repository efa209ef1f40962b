package app.gif

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.random.Random

/**
 * Makes the date formats of DateFormats: shown dates follow the device locale, HTTP dates are
 * English and in GMT as RFC 7231 wants them.
 */
object DateFormatter {
    @JvmStatic
    fun createFormat(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    @JvmStatic
    fun createHttpFormat(pattern: String): SimpleDateFormat =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }

    /** A colour drawn from the thumb palette, for a user or item whose own colour is missing; 0 without one. */
    @JvmStatic
    fun getDefaultColor(colors: IntArray): Int = if (colors.isEmpty()) 0 else colors[Random.nextInt(colors.size)]
}
