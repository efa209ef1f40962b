package app.gif

import android.content.Context
import android.content.res.Resources
import android.text.format.DateUtils
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.text.ColorUtils
import co.briroto.x.R
import java.text.DateFormat
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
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

    /** A colour drawn from the app's thumb palette (thumb1..thumb6), for a user without a colour of their own. */
    @JvmStatic
    fun defaultColor(context: Context): Int = getDefaultColor(
        intArrayOf(R.color.thumb1, R.color.thumb2, R.color.thumb3, R.color.thumb4, R.color.thumb5, R.color.thumb6)
            .map { context.getColor(it) }.toIntArray()
    )

    /**
     * A moment shown relative to now ("5 min. ago", "Yesterday"), as list rows show it; moments
     * older than a week show their date.
     */
    @JvmStatic
    fun formatDate(millis: Long, context: Context): String = formatDate(context.resources, millis)

    @JvmStatic
    fun formatDate(resources: Resources, millis: Long): String =
        DateUtils.getRelativeTimeSpanString(
            millis,
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_RELATIVE
        ).toString()

    /**
     * A visit time as the guests list shows it: the text of [justNowRes] within the last minute,
     * otherwise as [formatDate].
     */
    @JvmStatic
    fun formatRelativeTime(millis: Long, context: Context, justNowRes: Int): String =
        if (System.currentTimeMillis() - millis < DateUtils.MINUTE_IN_MILLIS) context.getString(justNowRes)
        else formatDate(millis, context)

    /** Now as a feed cursor: Unix time in seconds, the form the feed API pages by. */
    @JvmStatic
    fun getCurrentTimestamp(): String = (System.currentTimeMillis() / 1000).toString()

    /** Date and time in the device locale, e.g. the end of a ban. */
    @JvmStatic
    fun formatFullDate(millis: Long): String =
        DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault()).format(millis)

    /**
     * A counter as the rows show it: exact below a thousand, then one decimal with K or M
     * (1_234 -> "1.2K", 12_345 -> "12K", 2_500_000 -> "2.5M").
     */
    @JvmStatic
    fun formatCount(count: Int): String = when {
        count < 1_000 -> count.toString()
        count < 1_000_000 -> shorten(count / 1_000.0, "K")
        else -> shorten(count / 1_000_000.0, "M")
    }

    /** A smile count, in the same short form as the other counters. */
    @JvmStatic
    fun formatSmiles(count: Int): String = formatCount(count)

    /**
     * Whether a post waits for its scheduled time: its panel then shows the publishing date instead
     * of the actions, and it cannot be boosted yet. A missing post is not delayed.
     */
    @JvmStatic
    fun isDelayed(content: GarlaVel?): Boolean = content?.state == STATE_DELAYED

    /** A post the reader may not boost: the backend says it cannot be, or it is not out yet. */
    @JvmStatic
    fun isBoostRestricted(content: GarlaVel): Boolean = !content.canBeBoosted || isDelayed(content)

    /** The publishing state of a scheduled post, as the backend reports it. */
    const val STATE_DELAYED = "delayed"

    /** The smiles a post got; 0 for a missing post. */
    @JvmStatic
    fun smilesCount(content: GarlaVel?): Int = content?.num?.smiles ?: 0

    /** The count a smile button shows: with [countUnsmiles] the unsmiles are taken off the smiles. */
    @JvmStatic
    fun smilesCount(content: GarlaVel?, countUnsmiles: Boolean): Int =
        if (countUnsmiles) smilesCount(content) - (content?.num?.unsmiles ?: 0) else smilesCount(content)

    /** A comment's score as its counter shows it: its smiles less its unsmiles. */
    @JvmStatic
    fun totalSmiles(comment: Comment): Int = comment.num.smiles - comment.num.unsmiles

    /**
     * Cuts [text] to [maxLength] characters with an ellipsis at the end, so a quoted comment fits
     * one row; shorter text and a null come back as they are ("" for null).
     */
    @JvmStatic
    fun truncate(text: CharSequence?, maxLength: Int): CharSequence {
        if (text == null) return ""
        if (text.length <= maxLength) return text
        return text.subSequence(0, maxOf(0, maxLength - 1)).toString() + "\u2026"
    }

    /**
     * A profile's background: its own colour (hex, "#" optional) or, without a readable one, a
     * palette colour, laid at the given alpha (0..255) so the blurred cover shows through.
     */
    @JvmStatic
    fun resolveBackgroundColor(context: Context?, color: String?, alpha: Int): Int {
        val base = ColorUtils.parseColorOrNull(color) ?: context?.let { defaultColor(it) } ?: 0
        return ColorUtils.withAlpha(base, alpha)
    }

    /** Pull-to-refresh spinners take the app's accent colour. */
    @JvmStatic
    fun configureRefresh(refresh: SwipeRefreshLayout) {
        refresh.setColorSchemeResources(R.color.accent_primary)
    }

    private fun shorten(value: Double, suffix: String): String {
        // One decimal below ten (1.2K), none above (12K); the decimal is cut, never rounded up.
        val text = if (value < 10) {
            val tenths = Math.floor(value * 10) / 10
            if (tenths % 1.0 == 0.0) tenths.toLong().toString() else String.format(Locale.US, "%.1f", tenths)
        } else {
            value.toLong().toString()
        }
        return text + suffix
    }
}
