/*
 * A clickable text span for a user mention. It passes the span's user to the listener on tap and
 * draws the mention text without an underline.
 */
package app.comments.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.comments.listeners.UserListener
import comments.content.UserSpan

/**
 * @param actionListener listener. Need for onUserClick action
 * @param mentionColor color for text
 */
class MentionClickableSpan(
    private val link: UserSpan,
    private val actionListener: UserListener?,
    private val mentionColor: Int?,
): ClickableSpan() {

    override fun onClick(widget: View) {
        // With a null listener, a tap does nothing.
        actionListener?.onUserClick(link.user)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        // When mentionColor is null, the paint keeps its current color.
        mentionColor?.let { ds.color = it }
    }
}
