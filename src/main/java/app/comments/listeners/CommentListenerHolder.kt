/*
 * Mutable bag of optional comment callbacks, each null until assigned, so callers must null-check
 * before invoking.
 */
package app.comments.listeners

import mobi.garlavel.rest.content.Comment

class CommentListenerHolder<T : Comment> {
    /**
     * Only untyped listener here, since replies pass string IDs instead of a comment.
     */
    var replyListener: ReplyListener? = null
    var editListener: EditListener<T>? = null
    var viewListener: ViewListener<T>? = null
    var reportListener: ReportListener<T>? = null
    var blockListener: BlockListener<T>? = null
    var removeListener: RemoveListener<T>? = null
    var deleteListener: DeleteListener<T>? = null
    var reactionListener: ReactionListener<T>? = null
}
