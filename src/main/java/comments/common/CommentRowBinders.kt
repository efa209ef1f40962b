package comments.common

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.comments.view.BaseCommentViewHolder2
import co.briroto.x.R

/**
 * Marks the row whose replies are opened: its selector icon shows while the thread is open.
 */
class SelectorBinder {
    fun bind(selectorView: ImageView?, isOpened: Boolean) {
        selectorView?.visibility = if (isOpened) View.VISIBLE else View.GONE
    }
}

/**
 * Tints the highlighted row (the comment a link or a notification opened) and clears the tint of
 * every other row, so a recycled row does not keep it.
 */
open class BackgroundBinder {
    open fun bind(viewHolder: BaseCommentViewHolder2<*>, isHighlighted: Boolean) {
        val row = viewHolder.itemView
        if (isHighlighted) {
            row.setBackgroundColor(ContextCompat.getColor(row.context, R.color.comment_highlighted_background))
        } else {
            row.background = null
        }
    }
}

/**
 * Plays the one-time shine of the shown comment that the holder prepared on bind.
 */
class ShowBinder {
    fun bind(viewHolder: BaseCommentViewHolder2<*>) {
        viewHolder.currentAnimator?.start()
    }
}
