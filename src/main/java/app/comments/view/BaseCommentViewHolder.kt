/*
 * Holds one comment row. It resolves the row's child views by id. On bind it takes the params from
 * the DataItem and the comment for that position from a CommentProvider, lets a CommentViewBinder
 * draw the row, then wires taps to the listeners in a CommentListenerHolder. The comment and
 * params fields are written only in bind, and every click handler reads them when it fires, so
 * handlers act on the comment bound last. Recycling hands the holder back to the binder through
 * unbind.
 */
package app.comments.view

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.`milavia`.bricks.views.ImageViewEx
import co.briroto.x.R
import com.airbnb.lottie.LottieAnimationView
import app.comments.listeners.CommentListenerHolder
import commentbinders.CommentViewBinder
import comments.findAnyVisibleContent
import commentparams.CommentParams
import app.util2.lazyNone
import app.logging.Logger
import mobi.garlavel.comments.models.CommentContent
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.view.RelativeLayoutEx
import app.recycler.DataItem
import app.recycler.ItemViewHolder

@Suppress("SameParameterValue")
abstract class BaseCommentViewHolder<COMMENT_TYPE : Comment,
        PARAMS_TYPE : CommentParams>(view: View,
                                     val commentActionsHolder: CommentListenerHolder<COMMENT_TYPE>,
                                     private val commentProvider: CommentProvider,
                                     private val commentBinder: CommentViewBinder) : ItemViewHolder<DataItem<PARAMS_TYPE>>(view) {

    fun getNickTextView() = nick
    fun getAnimation(): LottieAnimationView = userBadge

    /**
     * lateinit and set only in bind, so any handler that fires before the first bind reads it
     * unset and throws; this includes the content-area handlers attached in init.
     */
    protected lateinit var comment: COMMENT_TYPE
        private set
    lateinit var params: PARAMS_TYPE
        private set

    /**
     * Nullable views are optional in the row layout, and every use of them in this class goes
     * through a safe call.
     */
    private val smileContainer: LinearLayout? by lazyNone { findSmileContainer(view) }
    private val contentLayoutStub: ViewStub by lazyNone { findContentLayoutStub(view) }

    private val newLikeButton: ImageViewEx? by lazyNone { findNewLikeButton(view) }
    val relativeLayout: RelativeLayoutEx? by lazyNone { findCommentItem(view) }
    val avatar: ImageView? by lazyNone { findAvatar(view) }
    val message: TextView? by lazyNone { findText(view) }
    private val nick: TextView? by lazyNone { findNick(view) }
    private val userBadge: LottieAnimationView by lazyNone { findUserBadge(view) }
    val verifiedUser: View? by lazyNone { findVerifiedUser(view) }
    val date: TextView? by lazyNone { findDateText(view) }
    val smileUp: ImageView? by lazyNone { findSmileUp(view) }
    val smileCounter: TextView? by lazyNone { findSmileCounter(view) }
    val smileDown: ImageView? by lazyNone { findSmileDown(view) }
    val shareButton: ImageView? by lazyNone { findShareButton(view) }
    val edited: View? by lazyNone { findEdited(view) }
    private val smilePanel: View? by lazyNone { findSmilePanel(view) }
    private val repliesAction: TextView? by lazyNone { findRepliesAction(view) }
    private val repliesFrame: View? by lazyNone { findRepliesFrame(view) }
    private val newLikeCounter: TextView? by lazyNone { findNewLikeCounter(view) }

    /**
     * Constructing this reads contentLayoutStub at once. The init block must stay below this line
     * because Kotlin runs property initializers and init blocks in textual order.
     */
    val contentHolder = LazyContentHolder(contentLayoutStub)

    init {
        // A content tap opens the attachment, a long tap sends onLike, and the retry tap rebinds
        // the attachment.
        contentHolder.setOnClickListener(::onContentTap)
        contentHolder.setOnLongClickListener(::onContentLongTap)
        contentHolder.setOnRetryClickListener(::onContentLayoutTap)
    }

    private fun findSmileContainer(view: View) = view.findViewById<LinearLayout>(R.id.smileContainer)
    private fun findContentLayoutStub(view: View) = view.findViewById<ViewStub>(R.id.content_layout_stub)
    private fun findNewLikeButton(view: View) = view.findViewById<ImageViewEx>(R.id.ivNewLikeButton)
    private fun findCommentItem(view: View) = view.findViewById<RelativeLayoutEx>(R.id.commentItem)
    private fun findAvatar(view: View) = view.findViewById<ImageView>(R.id.commentAvatar)
    private fun findText(view: View) = view.findViewById<TextView>(R.id.commentText)
    private fun findNick(view: View) = view.findViewById<TextView>(R.id.commentNickTextView)
    private fun findUserBadge(view: View) = view.findViewById<LottieAnimationView>(R.id.userBadgeAnimation)
    private fun findVerifiedUser(view: View) = view.findViewById<View>(R.id.verifiedUser)
    private fun findDateText(view: View) = view.findViewById<TextView>(R.id.commentDateTextView)
    private fun findSmileUp(view: View) = view.findViewById<ImageView>(R.id.commentSmileUp)
    private fun findSmileDown(view: View) = view.findViewById<ImageView>(R.id.commentSmileDown)
    private fun findSmileCounter(view: View) = view.findViewById<TextView>(R.id.commentSmileCounter)
    private fun findSmilePanel(view: View) = view.findViewById<View>(R.id.smilePanel)
    private fun findEdited(view: View) = view.findViewById<View>(R.id.commentEdited)
    private fun findRepliesFrame(view: View) = view.findViewById<View>(R.id.flRepliesContainer)
    private fun findNewLikeCounter(view: View) = view.findViewById<TextView>(R.id.tvNewLikeCounter)
    private fun findRepliesAction(view: View) = view.findViewById<TextView>(R.id.tvRepliesAction)
    private fun findShareButton(view: View) = view.findViewById<ImageView>(R.id.share_comment_button)

    private fun onContentTap(view: View?) = onAttachmentClick()
    private fun onContentLongTap(view: View?) = onCommentLongClick()
    private fun onContentLayoutTap(view: View?) = bindCommentView()

    /**
     * Repeated on every bind; the handlers are method references that read comment at click time,
     * not at registration.
     */
    private fun bindClickListeners() {
        itemView.setOnClickListener(::onItemClick)
        itemView.setOnLongClickListener(::onItemLongClick)
        avatar?.setOnClickListener(::onAvatarClick)
        avatar?.setOnLongClickListener(::onAvatarLongClick)
        message?.setOnClickListener(::onTextClick)
        message?.setOnLongClickListener(::onTextLongClick)
        smileContainer?.setOnClickListener(::onSmileContainerClick)
        newLikeButton?.setOnClickListener(::onLikeClick)
        smileDown?.setOnClickListener(::onDislikeClick)
        shareButton?.setOnClickListener(::onShareClick)
    }

    /**
     * Short taps on the row and the text send onUnlike, and a tap on the avatar sends onDelete;
     * each does nothing when that listener is null.
     */
    private fun onItemClick(view: View?) = commentActionsHolder.reactionListener?.onUnlike(comment)
    /**
     * run { true } discards the listener result, so every long click reports itself consumed, even
     * when reactionListener is null.
     */
    private fun onItemLongClick(view: View?) = commentActionsHolder.reactionListener?.onLike(comment).run { true }

    private fun onAvatarClick(view: View?) = commentActionsHolder.deleteListener?.onDelete(comment)
    private fun onAvatarLongClick(view: View?) = commentActionsHolder.reactionListener?.onLike(comment).run { true }

    private fun onTextClick(view: View?) = commentActionsHolder.reactionListener?.onUnlike(comment)
    private fun onTextLongClick(view: View?) = commentActionsHolder.reactionListener?.onLike(comment).run { true }

    /**
     * The smile container and the new like button both send onView; smileDown sends onHide and
     * shareButton sends onRemove.
     */
    private fun onSmileContainerClick(view: View?) = commentActionsHolder.viewListener?.onView(comment)
    private fun onLikeClick(view: View?) = commentActionsHolder.viewListener?.onView(comment)
    private fun onDislikeClick(view: View?) = commentActionsHolder.viewListener?.onHide(comment)
    private fun onShareClick(view: View?) = commentActionsHolder.removeListener?.onRemove(comment)

    private fun onAttachmentClick() {
        val content: CommentContent? = comment.findAnyVisibleContent()
        // Continues only when assertNotNull reports true; the !! below depends on that check
        // having excluded a null content.
        if (!Logger.assertNotNull("Attachment content can't be null while click on it", content)) {
            return
        }
        // Argument order is the attachment id, then the comment's cid, then its id.
        commentActionsHolder.replyListener?.onReply(content!!.id, comment.cid, comment.id)
    }

    private fun onCommentLongClick(): Boolean = commentActionsHolder.reactionListener?.onLike(comment).run { true }

    /**
     * Retry action: reruns the attachment binding for the current comment's visible content, which
     * may be null.
     */
    private fun bindCommentView() = commentBinder.bindAttachment(comment.findAnyVisibleContent(), this)

    /**
     * The comment comes from the provider by position, not from the DataItem, and both lookups use
     * !!, so a null payload or a null provider result throws. Both fields are set before
     * bindComment so the binder can read them from this holder, and listeners are attached after
     * it.
     */
    override fun bind(item: DataItem<PARAMS_TYPE>, position: Int) {
        params = item.getData()!!
        comment = commentProvider.getCommentAt(position)!!
        commentBinder.bindComment(comment, this)
        bindClickListeners()
    }

    /**
     * Only the binder's unbind runs here, and the handlers set in bind stay attached. Subclasses
     * clear their own handlers before calling this.
     */
    override fun onRecycled() = commentBinder.unbind(this)

    interface CommentProvider {
        fun <T : Comment> getCommentAt(position: Int): T?
    }
}
