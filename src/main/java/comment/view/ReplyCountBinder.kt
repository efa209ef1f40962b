package comment.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.gif.DateFormatter
import app.theme.ThemedResources
import app.util2.lazyNone
import co.briroto.x.R
import mobi.garlavel.rest.content.Comment

/**
 * The replies row of a comment: its icon, colour and count in the plain (not opened) look; the
 * comment-list binder swaps in the active look for an opened thread.
 */
open class ReplyCountBinder(private val context: Context) {

    private val plainIcon: Drawable? by lazyNone { ThemedResources.getDrawable(context, R.drawable.ic_reply_small) }
    private val plainColor: Int by lazyNone { context.getColor(R.color.text_icons_quaternary) }

    fun getDefaultIcon(): Drawable? = plainIcon

    fun getDefaultColor(): Int = plainColor

    /** A comment without replies hides the row. */
    open fun bindReplies(
        repliesContainer: View,
        repliesImageView: ImageView,
        repliesCounterTextView: TextView,
        comment: Comment
    ) {
        val count = comment.num.replies
        val hasReplies = count > 0
        if (hasReplies) {
            repliesImageView.setImageDrawable(getDefaultIcon())
            repliesCounterTextView.setTextColor(getDefaultColor())
            repliesCounterTextView.text = DateFormatter.formatCount(count)
        }
        repliesContainer.isVisible = hasReplies
    }
}
