package co.`milavia`.utils.android

import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.URLSpan
import java.util.Locale

/**
 * Text helpers of the paywall, menu and profile screens: labels shown in upper case, and the
 * legal and price texts that come from string resources as HTML with links.
 */
object StringUtils {

    /** Upper case in the device's locale; null gives an empty label. */
    @JvmStatic
    fun toUppercaseSafe(text: String?): String = text?.uppercase(Locale.getDefault()).orEmpty()

    /** The first letter in upper case, the rest as given. */
    @JvmStatic
    fun capitalize(text: String): String =
        text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    @JvmStatic
    fun fromHtml(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun toSpannable(html: String): Spanned = fromHtml(html)

    @JvmStatic
    fun formatHtml(html: String): Spanned = fromHtml(html)

    @JvmStatic
    fun format(html: String): Spanned = fromHtml(html)

    /** A spannable copy, so that [removeUnderlines] can change its link spans. */
    @JvmStatic
    fun getHtmlSpanned(html: String): Spannable = SpannableStringBuilder(fromHtml(html))

    /** Keeps every link of [text] but draws it without an underline. */
    @JvmStatic
    fun removeUnderlines(text: Spannable) {
        text.getSpans(0, text.length, URLSpan::class.java).forEach { span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(NoUnderlineUrlSpan(span.url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private class NoUnderlineUrlSpan(url: String) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
