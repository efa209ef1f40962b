/*
 * Shows a list of Comment in a RecyclerView through ListAdapter, which computes row changes with
 * DiffUtil. Each holder gets the adapter itself as its CommentProvider and reads its comment by
 * position through getCommentAt. One CommentListenerHolder sends every row action to a single
 * clickCallback. Recycled holders are passed to their own onRecycled.
 */
package comments.list

import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.comments.listeners.CommentListenerHolder
import app.comments.listeners.DeleteListener
import app.comments.listeners.EditListener
import app.comments.listeners.ReactionListener
import app.comments.listeners.RemoveListener
import app.comments.listeners.ViewListener
import app.comments.view.BaseCommentViewHolder
import app.comments.view.BaseTextCommentViewHolder
import app.comments.view.CommentBaloonViewHolder
import app.comments.view.CommentViewHolder
import app.profile.AvatarUrlResolver
import app.recycler.DataItem
import app.view.ext.inflate
import co.briroto.x.R
import comments.formatting.CommentTextFormatter
import comments.item.CommentItemData
import mobi.garlavel.rest.content.Comment
import reactions.ReactionIcons

class CommentsAdapter(
    private val commentBinder: CommentBinder,
    private val isVerticalFeed: Boolean,
    private val avatarUrlProvider: AvatarUrlResolver,
    private val commentFormattingConverter: CommentTextFormatter,
    clickCallback: (Comment) -> Unit,
    private val smileResourcesProvider: ReactionIcons
) : ListAdapter<Comment, BaseTextCommentViewHolder>(diffCallback),
    BaseCommentViewHolder.CommentProvider {

    /**
     * Items match when their ids are equal under TextUtils.equals, so two null ids count as the
     * same item. Contents match through Comment equality.
     */
    private class CommentDiffCallback : DiffUtil.ItemCallback<Comment>() {
        override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean {
            return TextUtils.equals(oldItem.id, newItem.id)
        }


        override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean = oldItem == newItem
    }

    /**
     * One ClickCallbacks instance fills all five listener slots, so every action ends in the same
     * clickCallback with its comment, and the callback cannot tell which action fired.
     */
    private val holderCallback = CommentListenerHolder<Comment>().also {
        val callback = ClickCallbacks(clickCallback)
        it.deleteListener = callback
        it.viewListener = callback
        it.removeListener = callback
        it.editListener = callback
        it.reactionListener = callback
    }

    override fun onBindViewHolder(holderNewDesignComment: BaseTextCommentViewHolder, position: Int) {
        // Every bind builds a fresh, non-highlighted CommentItemData. Only the position is passed, not
        // the comment.
        holderNewDesignComment.bind(DataItem(CommentItemData(isHighlighted = false)), position)
    }

    /**
     * viewType is ignored and isVerticalFeed is fixed at construction, so every holder from one
     * adapter is of the same type. The two holder constructors take their arguments in different
     * orders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTextCommentViewHolder =
        if (isVerticalFeed) {
            CommentViewHolder(
                this,
                avatarUrlProvider,
                commentFormattingConverter,
                parent.inflate(R.layout.new_comments_item_vertical),
                holderCallback,
                commentBinder,
                smileResourcesProvider
            )
        } else {
            CommentBaloonViewHolder(
                parent.inflate(R.layout.new_comments_item),
                holderCallback,
                this,
                commentBinder
            )
        }


    /**
     * Passes each recycled holder to its own onRecycled.
     */
    override fun onViewRecycled(holder: BaseTextCommentViewHolder) = holder.onRecycled()

    /**
     * getItem throws for a position outside the current list. Because T is erased, the as? cast
     * only checks for Comment, so a wrong T fails later where the result is used.
     */
    override fun <T : Comment> getCommentAt(position: Int): T? {
        return getItem(position) as? T
    }

    /**
     * Maps all six listener methods, including both like and unlike, onto the one lambda.
     */
    private class ClickCallbacks(
        private val clickCallback: (Comment) -> Unit
    ) : DeleteListener<Comment>,
        ViewListener<Comment>,
        RemoveListener<Comment>,
        EditListener<Comment>, ReactionListener<Comment> {
        override fun onView(comment: Comment) = clickCallback(comment)
        override fun onRemove(comment: Comment) = clickCallback(comment)
        override fun onEdit(comment: Comment) = clickCallback(comment)
        override fun onDelete(comment: Comment) = clickCallback(comment)
        override fun onLike(comment: Comment) = clickCallback(comment)
        override fun onUnlike(comment: Comment) = clickCallback(comment)
    }

    private companion object {
        /**
         * Kept in the companion so it exists before the ListAdapter constructor receives it.
         */
        private val diffCallback = CommentDiffCallback()
    }
}
