package mobi.garlavel.comments.utils

import android.content.Context
import android.text.style.TextAppearanceSpan

/**
 * The look of an @mention in a comment's text, and the id of the user it names: the input reads
 * the id back from the span to keep a mention only while its text still matches that user.
 */
class MentionSpan(
    context: Context,
    appearance: Int,
    val userId: String?
) : TextAppearanceSpan(context, appearance)
