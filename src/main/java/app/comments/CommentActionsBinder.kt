/*
 * Binding callbacks that keep three action views of every comment balloon hidden, whatever the
 * comment holds; the comment itself is never read.
 */
package app.comments

import android.view.View
import app.comments.view.CommentBaloonViewHolder
import comments.list.CommentBindingCallbacks
import mobi.garlavel.rest.content.Comment
import views.setViewsVisibility

/**
 * hide comment actions [CommentBaloonViewHolder.shareButton], [CommentBaloonViewHolder.smileDown]
 * and [CommentBaloonViewHolder.repliesContainer]
 */
class CommentActionsBinder : CommentBindingCallbacks {

    /**
     * Nothing to undo here, since bind only toggles visibility and stores nothing on the holder.
     */
    override fun unbind(viewHolder: CommentBaloonViewHolder) {}

    /**
     * Runs on every bind, so a recycled holder is hidden again even if other code showed these
     * views.
     */
    override fun bind(comment: Comment, viewHolder: CommentBaloonViewHolder) {
        setViewsVisibility(
            arrayOf<View?>(viewHolder.shareButton, viewHolder.smileDown, viewHolder.repliesContainer),
            false
        )
    }
}
