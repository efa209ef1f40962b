package app.gif

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * @return A spannable string with a bolded match, if found, else normal spannable
 */
fun String.boldPart(part: String?) = SpannableStringBuilder(this).apply {
    part?.let {
        val styleSpan = StyleSpan(Typeface.BOLD)
        // Only the first occurrence is bolded. A null or absent part leaves the text plain.
        val start = this@boldPart.indexOf(it)
        if (start >= 0) {
            this.setSpan(styleSpan, start, start + it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
