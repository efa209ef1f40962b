/*
 * Formatter that ignores formatting: both format methods return the text unstyled, with null
 * turned into an empty string, and toJson always returns null.
 */
package comments.formatting

import android.text.SpannableString
import android.widget.TextView
import mobi.garlavel.comments.models.TextFormatting

class NoOpCommentTextFormatter : CommentTextFormatter {
    override fun toJson(text: CharSequence): String? = null

    override fun format(text: CharSequence?, textFormatting: TextFormatting?): SpannableString {
        return SpannableString(text ?: "")
    }

    override fun formatWithView(
        text: CharSequence?,
        textFormatting: TextFormatting?,
        textView: TextView?
    ): SpannableString = SpannableString(text ?: "")
}
