package text

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Styles parts of a text and puts it in a view in one chain:
 * `SpanBuilder.of(view, text).style(Typeface.BOLD, 0, 5).commit()`.
 */
class SpanBuilder private constructor(private val view: TextView, text: CharSequence) {

    private val spannable = SpannableString(text)

    /** [style] is a Typeface style (1 bold, 2 italic) laid over [start] until [end]. */
    fun style(style: Int, start: Int, end: Int): SpanBuilder = apply {
        spannable.setSpan(StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun commit() {
        view.text = spannable
    }

    companion object {
        fun of(view: TextView, text: CharSequence): SpanBuilder = SpanBuilder(view, text)
    }
}
