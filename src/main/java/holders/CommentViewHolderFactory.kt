package holders

import android.view.ViewGroup
import app.comments.listeners.CommentListenerHolder
import app.comments.view.BaseCommentViewHolder
import app.comments.view.CommentViewHolder
import app.comments.view.DeletedCommentViewHolder
import app.profile.AvatarUrlResolver
import app.recycler.ItemViewHolder
import app.view.ext.inflate
import co.briroto.x.R
import commentbinders.DeletedCommentBinder
import comments.binding.CommentBinder
import comments.formatting.CommentTextFormatter
import mobi.garlavel.rest.content.Comment
import reactions.ReactionIcons

/**
 * Makes the rows of the comments screen's own adapter (app.comments.feed.CommentsAdapter): a comment and a reply
 * as the screen's vertical rows, a reply indented under its comment, and a deleted or abused one as its placeholder.
 */
class CommentViewHolderFactory(
    private val commentBinder: CommentBinder,
    private val avatarUrlResolver: AvatarUrlResolver,
    private val commentFormattingConverter: CommentTextFormatter,
    private val smileResourcesProvider: ReactionIcons,
    private val deletedCommentBinder: DeletedCommentBinder
) {

    fun createCommentViewHolder(
        parent: ViewGroup,
        commentProvider: BaseCommentViewHolder.CommentProvider,
        listeners: CommentListenerHolder<Comment>
    ): ItemViewHolder<*> = CommentViewHolder(
        commentProvider, avatarUrlResolver, commentFormattingConverter,
        parent.inflate(R.layout.new_comments_item_vertical), listeners, commentBinder, smileResourcesProvider
    )

    fun createReplyViewHolder(
        parent: ViewGroup,
        commentProvider: BaseCommentViewHolder.CommentProvider,
        listeners: CommentListenerHolder<Comment>
    ): ItemViewHolder<*> {
        val view = parent.inflate(R.layout.new_comments_item_vertical)
        val indent = (REPLY_INDENT_DP * view.resources.displayMetrics.density).toInt()
        view.setPaddingRelative(view.paddingStart + indent, view.paddingTop, view.paddingEnd, view.paddingBottom)
        return CommentViewHolder(
            commentProvider, avatarUrlResolver, commentFormattingConverter, view, listeners, commentBinder,
            smileResourcesProvider
        )
    }

    fun createBaloonViewHolder(parent: ViewGroup): ItemViewHolder<*> =
        DeletedCommentViewHolder(parent.inflate(R.layout.deleted_comment_item), deletedCommentBinder)

    private companion object {
        /** How far a reply's row starts right of its comment's: past the comment's avatar. */
        const val REPLY_INDENT_DP = 40
    }
}
