/*
 * Binding callbacks whose bind and unbind both do nothing, so balloons keep their default action
 * views.
 */
package app.comments

import app.comments.view.CommentBaloonViewHolder
import comments.list.CommentBindingCallbacks
import mobi.garlavel.rest.content.Comment

class NoOpCommentBinder : CommentBindingCallbacks {
    override fun unbind(viewHolder: CommentBaloonViewHolder) {}

    override fun bind(comment: Comment, viewHolder: CommentBaloonViewHolder) {}
}
