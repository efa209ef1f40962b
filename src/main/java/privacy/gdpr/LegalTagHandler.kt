/*
 * Html parsing calls handleTag with each opening and each closing custom tag. An opening tag
 * places a zero-width mark span at the current end of the output. The matching closing tag finds
 * that mark, removes it and sets the real span from SpanFactory over the text appended in between.
 * The url field is shared mutable state read only for custom_link, so setUrl must be called before
 * parsing starts.
 */
package privacy.gdpr

import javax.inject.Inject
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import org.xml.sax.XMLReader

/**
 * Replaces html:
 *
 *
 * <link_privacy>Privacy Policy</link_privacy>
 * <link_vendors>Vendors</link_vendors>
 * <link_tos>Terms Of Service</link_tos>
 * <bullet>Fisrt Bullet</bullet>
 *
 *
 * To the corresponded spans
 *
 * @see SpanFactory
 *
 * @see ColorClickableSpan
 */
class LegalTagHandler @Inject constructor(private val spanFactory: SpanFactory) : Html.TagHandler {

    /**
     * Read when a custom_link tag closes; a null value becomes an empty string before it reaches
     * createUrlSpan.
     */
    private var url: String? = null

    /**
     * Returns this so the handler can be configured and passed to the parser in a single
     * expression.
     */
    fun setUrl(url: String?): LegalTagHandler {
        this.url = url
        return this
    }

    override fun handleTag(
        opening: Boolean,
        tag: String,
        output: Editable,
        xmlReader: XMLReader
    ) {
        // The when has no else branch, so a tag not listed in CustomTags leaves the output
        // untouched.
        when (tag) {
            CustomTags.TAG_PRIVACY ->
                if (opening) appendMark(output, LinkMark)
                else replaceSpan(output, LinkMark::class.java, {
                    spanFactory.createPrivacySpan()
                })
            CustomTags.TAG_VENDORS ->
                if (opening) appendMark(output, LinkMark)
                else replaceSpan(output, LinkMark::class.java, {
                    spanFactory.createVendorsSpan()
                })
            CustomTags.TAG_TOS ->
                if (opening) appendMark(output, LinkMark)
                else replaceSpan(output, LinkMark::class.java, {
                    spanFactory.createTosSpan()
                })
            CustomTags.TAG_CCPA_OPT_OUTS_PRIVACY ->
                if (opening) appendMark(output, LinkMark)
                else replaceSpan(output, LinkMark::class.java, {
                    spanFactory.createCcpaOptOutSpan()
                })
            CustomTags.TAG_CCPA_PRIVACY ->
                if (opening) appendMark(output, LinkMark)
                else replaceSpan(output, LinkMark::class.java, {
                    spanFactory.createCcpaPrivacySpan()
                })
            CustomTags.TAG_BULLET ->
                if (opening) {
                    // Starts the bullet on its own line. A newline is added only when text exists
                    // and does not already end in one; for example, "a" becomes "a\n" and the mark
                    // lands at index 2.
                    if (output.isNotEmpty() && output.last() != '\n') {
                        output.append("\n")
                    }
                    appendMark(output, BulletMark)
                } else {
                    // The trailing "\n\n" falls inside the bullet span and leaves a blank line
                    // after it. For example, "a\n" plus "b" becomes "a\nb\n\n", and the span
                    // covers indices 2 through 5.
                    if (output.last() != '\n') {
                        output.append("\n\n")
                    }
                    // BulletMark.javaClass is the object's own class, the same key that appendMark
                    // stored.
                    replaceSpan(output, BulletMark.javaClass, {
                        spanFactory.createBulletSpan()
                    })
                }
            CustomTags.TAG_MAIL ->
                if (opening) appendMark(output, LinkMark)
                else replaceSpan(output, LinkMark::class.java, {
                    spanFactory.createMailSpan()
                })
            CustomTags.TAG_NON_TCF_VENDORS ->
                if (opening) appendMark(output, LinkMark)
                else replaceSpan(output, LinkMark::class.java, {
                    spanFactory.createNonTcfVendorsSpan()
                })
            CustomTags.TAG_CUSTOM_LINK ->
                if (opening) appendMark(output, LinkMark)
                else replaceSpan(output, LinkMark::class.java, {
                    // Every custom_link in one parse opens the same URL, namely whatever setUrl
                    // last stored.
                    spanFactory.createUrlSpan(url.orEmpty())
                })
            CustomTags.TAG_URL ->
                if (opening) appendMark(output, LinkMark)
                else replaceSpan(output, LinkMark::class.java, {
                    // The enclosed text is used as the address, so the visible text and the opened
                    // URL are the same.
                    spanFactory.createUrlSpan(it)
                })
        }
    }

    /**
     * Replace html tag with speciefied spans from replaces
     */
    private fun <T> replaceSpan(
        text: Editable,
        kind: Class<T>,
        vararg replaces: (String) -> Any
    ) {
        // All link tags share LinkMark and only the first match is taken, so correct pairing
        // depends on link tags not being nested or overlapping.
        val span = findSpan(text, kind)
        if (span != null) {
            // The closing tag arrives right after its content is appended, so the current length
            // is the content's end.
            val end = text.length
            val start = text.getSpanStart(span)
            text.removeSpan(span)
            // Empty content, where start equals end, gets no span; the mark is simply dropped.
            if (start != end) {
                val subsequence = text.subSequence(start, text.length).toString()
                // Each factory receives the enclosed text, and each resulting span covers the same
                // range.
                replaces.forEach {
                    // With EXCLUSIVE_EXCLUSIVE, text later inserted at either boundary does not
                    // widen the span.
                    text.setSpan(it(subsequence), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    private fun <T> findSpan(
        text: Spanned,
        kind: Class<T>
    ) = text.getSpans(0, text.length, kind).firstOrNull()

    /**
     * A zero-length MARK_MARK span stays put as text is appended after it, so getSpanStart still
     * reports where the tag opened.
     */
    private fun appendMark(text: Editable, mark: Any) {
        val len = text.length
        text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    /**
     * Used only as a span type key; it carries no data.
     */
    object LinkMark

    object BulletMark

    /**
     * The names must equal the custom tag names in the markup for handleTag to match them.
     */
    companion object CustomTags {
        const val TAG_PRIVACY = "link_privacy"
        const val TAG_VENDORS = "link_vendors"
        const val TAG_TOS = "link_tos"
        const val TAG_CCPA_OPT_OUTS_PRIVACY = "link_ccpa_opt_out_privacy"
        const val TAG_CCPA_PRIVACY = "link_ccpa_privacy"
        const val TAG_BULLET = "bullet"
        const val TAG_MAIL = "link_mail"
        const val TAG_NON_TCF_VENDORS = "link_non_tcf_vendors"
        const val TAG_CUSTOM_LINK = "custom_link"
        const val TAG_URL = "url"
    }
}
