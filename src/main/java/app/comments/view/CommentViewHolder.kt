/*
 * Binds one comment row: author nick, formatted text cut to three lines, smile count, date, reply
 * count, a like icon that shows whether the comment is smiled, and an avatar loaded through Glide.
 * bind wires click listeners on the row, the smile icon and both reply views, and onRecycled
 * removes them, detaches text spans and clears the avatar request, so the two methods must stay in
 * step when views are added. The comment is taken from the provider by adapter position, not from
 * the item passed in.
 */
package app.comments.view

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.briroto.x.R
import app.comments.listeners.CommentListenerHolder
import app.comments.view.BaseCommentViewHolder.CommentProvider
import app.gif.DateFormatter
import app.profile.AvatarUrlResolver
import app.recycler.DataItem
import app.textspan.SpanLineTracker
import app.util2.lazyNone
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target
import comments.binding.CommentBinder
import comments.formatting.CommentTextFormatter
import comments.item.CommentItemData
import mobi.garlavel.rest.content.Comment
import reactions.ReactionIcons

class CommentViewHolder(
    private val commentProvider3: CommentProvider,
    private val avatarUrlResolver: AvatarUrlResolver,
    private val commentFormattingConverter: CommentTextFormatter,
    view: View,
    commentActionsHolder: CommentListenerHolder<Comment>,
    commentBinder: CommentBinder,
    private val smileResourcesProvider: ReactionIcons
) : BaseTextCommentViewHolder(view, commentActionsHolder, commentProvider3, commentBinder) {

    private val avatarView: ImageView by lazyView(R.id.commentAvatar)
    private val commentTextView: TextView by lazyView(R.id.commentText)

    private val likesView: TextView by lazyView(R.id.textViewCountLikes)
    private val smileView: ImageView by lazyView(R.id.imageViewSmile)
    private val authorView: TextView by lazyView(R.id.textViewCommentAuthor)
    private val timeView: TextView by lazyView(R.id.textViewCommentTime)
    private val repliesView: TextView by lazyView(R.id.textViewsCommentReplies)
    private val repliesIconView: ImageView by lazyView(R.id.imageViewCommentReplies)

    /**
     * Kept so onRecycled can clear this row's avatar load; it is null between a recycle and the
     * next bind.
     */
    private var imageRequest: Target<Drawable>? = null
    private val glideRequests: RequestManager by lazyNone { Glide.with(itemView) }

    /**
     * Set once per view holder, so every comment bound into it shares the three-line limit with a
     * trailing ellipsis.
     */
    init {
        commentTextView.apply {
            maxLines = 3
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * With zero replies both the count and its icon are hidden; the text is only updated when
     * shown, so a hidden view may still hold an older count.
     */
    private fun bindReplies(comment: Comment) {
        val hasReplies = (comment.num.replies > 0)

        if (hasReplies) {
            repliesView.text = DateFormatter.formatCount(comment.num.replies)
        }
        repliesView.visibility = if (hasReplies) View.VISIBLE else View.GONE
        repliesIconView.visibility = if (hasReplies) View.VISIBLE else View.GONE
    }

    override fun bind(item: DataItem<CommentItemData>, position: Int) {
        // The item argument is not used; a comment must exist at this position or the !! throws.
        val comment = commentProvider3.getCommentAt<Comment>(position)!!
        itemView.setOnClickListener { commentActionsHolder.reactionListener?.onUnlike(comment) }
        // The row's own buttons make the calls their twins in the base and the balloon row make (this row skips the
        // base's bind, whose binder is the balloon row's): the smile icon as the like button, the replies count and
        // its icon as the replies container, which opens or closes the comment's thread.
        smileView.setOnClickListener { commentActionsHolder.viewListener?.onView(comment) }
        repliesView.setOnClickListener { commentActionsHolder.editListener?.onEdit(comment) }
        repliesIconView.setOnClickListener { commentActionsHolder.editListener?.onEdit(comment) }

        authorView.text = comment.user?.nick
        commentTextView.text = commentFormattingConverter.formatWithView(comment.text, comment.formatting, commentTextView)
        likesView.text = DateFormatter.formatSmiles(comment.num.smiles)
        timeView.text = DateFormatter.formatDate(comment.dateInMillis, itemContext)
        bindReplies(comment)
        smileView.setImageDrawable(if (comment.is_smiled) smileResourcesProvider.activeLikeDrawable else smileResourcesProvider.likeDrawable)

        // Glide cancels any earlier request aimed at the same view, and the placeholder shows
        // while the avatar loads.
        imageRequest = glideRequests.load(avatarUrlResolver.getUserAvatarUrl(comment.user))
                .placeholder(R.drawable.profile)
                .into(avatarView)

        // Runs after the formatted text is in place; onRecycled detaches spans from the base
        // class's message view, if there is one.
        SpanLineTracker.attachSpans(commentTextView)
    }

    /**
     * Clearing the listeners drops lambdas that captured the last bound comment, so a recycled row
     * cannot fire actions for it.
     */
    override fun onRecycled() {
        message?.let { SpanLineTracker.detachSpans(it) }
        itemView.setOnClickListener(null)
        smileView.setOnClickListener(null)
        repliesView.setOnClickListener(null)
        repliesIconView.setOnClickListener(null)
        glideRequests.clear(imageRequest)
        imageRequest = null
    }
}
