package filters

import android.text.InputFilter
import android.text.Spanned

/**
 * Input filters of the app's text fields: each drops, as it is typed or pasted, the characters
 * its field cannot hold (the same character sets EmailValidator accepts).
 */
object TextFilters {

    /** Keeps only characters that may stand in an email address. */
    class EmailInputFilter : CharFilter({ it.isLetterOrDigit() || it in "@._%+-" })

    /** Keeps the characters of a nickname: letters, digits, '_', '.' and '-'. */
    class NicknameFilter : CharFilter({ it.isLetterOrDigit() || it in "_.-" })

    /** Drops control characters (a line break stays). */
    class ControlCharFilter : CharFilter({ it == '\n' || !Character.isISOControl(it) })

    /** Filters by one character test; returns null (take as is) when nothing was dropped. */
    open class CharFilter(private val allowed: (Char) -> Boolean) : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val kept = StringBuilder(end - start)
            for (i in start until end) {
                val c = source[i]
                if (allowed(c)) kept.append(c)
            }
            return if (kept.length == end - start) null else kept
        }
    }
}
