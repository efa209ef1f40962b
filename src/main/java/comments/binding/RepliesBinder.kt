/*
 * Binds the replies control of a comment, hiding it when there are no replies and otherwise
 * showing the formatted count with an active icon and accent color for opened comments or the
 * inherited defaults for closed ones.
 */
package comments.binding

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
import comment.view.ReplyCountBinder

class RepliesBinder(private val context: Context) : ReplyCountBinder(context) {
    /**
     * Built through lazyNone from the binder's context instead of in the constructor.
     */
    private val activeIcon: Drawable? by lazyNone { createActiveIcon(this@RepliesBinder) }
    private val activeColor: Int by lazyNone {
        createActiveColor(this@RepliesBinder)
    }

    fun bindReplies(
        repliesContainer: View,
        repliesImageView: ImageView,
        repliesCounterTextView: TextView,
        count: Int,
        isOpened: Boolean
    ) {
        val hasReplies = count > 0
        if (hasReplies) {
            repliesImageView.setImageDrawable(if (isOpened) activeIcon else getDefaultIcon())
            repliesCounterTextView.setTextColor(if (isOpened) activeColor else getDefaultColor())
            repliesCounterTextView.text = DateFormatter.formatCount(count)
        }
        // With a count of 0 the icon and text are left as they were and only the container is
        // hidden.
        repliesContainer.isVisible = hasReplies
    }

    private fun createActiveIcon(binder: RepliesBinder): Drawable? {
        return ThemedResources.getDrawable(binder.context, R.drawable.ic_reply_small_active)
    }

    private fun createActiveColor(binder: RepliesBinder): Int {
        return binder.context.getColor(R.color.accent_secondary)
    }
}
