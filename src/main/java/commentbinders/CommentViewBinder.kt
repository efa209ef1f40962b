package commentbinders

import app.comments.view.BaseCommentViewHolder
import mobi.garlavel.comments.models.CommentContent
import mobi.garlavel.rest.content.Comment

/**
 * Fills a comment row from its comment; the holder calls it on bind, on a retried attachment and
 * on recycle, so the row layouts can share one holder with different binders.
 */
interface CommentViewBinder {
    fun bindComment(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>)
    fun bindAttachment(content: CommentContent?, viewHolder: BaseCommentViewHolder<*, *>)
    fun unbind(viewHolder: BaseCommentViewHolder<*, *>)
}
