/*
 * Contract for turning comment text plus TextFormatting ranges into a SpannableString, and spans
 * back into a JSON string; formatWithView also takes a TextView.
 */
package comments.formatting

import android.text.SpannableString
import android.widget.TextView
import mobi.garlavel.comments.models.TextFormatting

interface CommentTextFormatter {
    fun format(text: CharSequence?, textFormatting: TextFormatting?): SpannableString
    fun toJson(text: CharSequence): String?
    fun formatWithView(
        text: CharSequence?,
        textFormatting: TextFormatting?,
        textView: TextView?
    ): SpannableString
}
