package comments.binding

import androidx.core.view.isVisible
import app.badges3.PaidBadgeAnimator
import app.comments.view.BaseCommentViewHolder
import app.comments.view.BaseCommentViewHolder2
import app.comments.view.CommentBaloonViewHolder
import app.features.profile.NicknameColorProvider
import app.profile.AvatarUrlResolver
import comments.common.BackgroundBinder
import comments.common.CommentCommonBinder
import comment.view.NicknameBinder
import comments.common.SelectorBinder
import comments.common.ShowBinder
import comment.view.AvatarBinder
import comment.view.CommentTextBinder
import comment.view.SmileCounterBinder
import comment.view.TimeTextBinder
import comment.view.UnsmileIconBinder
import comment.view.VerifiedIconBinder
import comment.view.ViewVisibilityBinder
import mobi.garlavel.comments.models.CommentContent
import mobi.garlavel.rest.content.Comment

/**
 * Attachment, replies, balloon, text and separator are bound only for CommentBaloonViewHolder; any
 * other holder silently skips these steps.
 */
open class CommentBinder(
    avatarBinder: AvatarBinder,
    textBinder: CommentTextBinder,
    attachmentContentBinder: AttachmentContentBinder,
    nicknameBinder: NicknameBinder,
    timeBinder: TimeTextBinder,
    verifiedBinder: VerifiedIconBinder,
    smilesBinder: SmileCounterBinder,
    unsmilesBinder: UnsmileIconBinder,
    selectorBinder: SelectorBinder,
    backgroundBinder: BackgroundBinder,
    showBinder: ShowBinder,
    separatorBinder: SeparatorBinder,
    repliesBinder: RepliesBinder,
    baloonBinder: BalloonBinder,
    shareButtonBinder: ViewVisibilityBinder,
    badgeViewController: PaidBadgeAnimator,
    avatarUrlProvider: AvatarUrlResolver,
    nicknameColorManager: NicknameColorProvider
) : CommentCommonBinder(
    avatarBinder,
    textBinder,
    attachmentContentBinder,
    nicknameBinder,
    timeBinder,
    verifiedBinder,
    smilesBinder,
    unsmilesBinder,
    selectorBinder,
    backgroundBinder,
    showBinder,
    shareButtonBinder,
    badgeViewController,
    avatarUrlProvider,
    nicknameColorManager
) {
    /**
     * Held here because the overrides below need these binders directly.
     */
    private val attachmentBinder = attachmentContentBinder
    private val separatorBinder = separatorBinder
    private val repliesBinder = repliesBinder
    private val balloonBinder = baloonBinder

    override fun bindAttachment(
        content: CommentContent?,
        viewHolder: BaseCommentViewHolder<*, *>
    ) {
        // Other holder types get no attachment binding at all, not even a reset.
        if (viewHolder !is CommentBaloonViewHolder) {
            return
        }
        // An opened comment hides its attachment, because the attachment binder resets the holder
        // when this flag is true.
        val isOpened = viewHolder.params.isOpened
        this.attachmentBinder.bindAttachmentContent(content, viewHolder, isOpened)
    }

    override fun bindComment(
        comment: Comment,
        viewHolder: BaseCommentViewHolder<*, *>
    ) {
        // This returns before super.bindComment, so other holder types also miss the shared
        // bindings.
        if (viewHolder !is CommentBaloonViewHolder) {
            return
        }
        // Shared fields are bound first; replies and balloon then both depend on params.isOpened.
        super.bindComment(comment, viewHolder)
        viewHolder.topIcon.isVisible = comment.isTop
        // The replies row hides when the reply count is zero or below; the opened state switches
        // it to the active icon and color.
        this.repliesBinder.bindReplies(
            viewHolder.repliesContainer,
            viewHolder.repliesButton,
            viewHolder.repliesText,
            comment.num.replies,
            viewHolder.params.isOpened
        )
        // The balloon shows only for an opened comment with a positive unread replies count.
        balloonBinder.updateBalloon(
            viewHolder.baloonButton,
            viewHolder.baloon,
            viewHolder.params.unreadRepliesCount,
            viewHolder.params.isOpened
        )
    }

    /**
     * A holder without a text view gets no text binding.
     */
    override fun bindTextContent(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>) {
        if (viewHolder is CommentBaloonViewHolder) {
            val textView = viewHolder.message
            if (textView != null) {
                val isOpened = viewHolder.params.isOpened
                val actions = viewHolder.commentActionsHolder.replyListener
                val isHighlighted = viewHolder.params.isHighlighted
                getTextBinder().bind(textView, comment, isOpened, actions, isHighlighted)
            }
        }
    }

    /**
     * A holder without a separator view is left unchanged.
     */
    override fun bindSeparator(viewHolder: BaseCommentViewHolder2<*>) {
        if (viewHolder is CommentBaloonViewHolder) {
            val separatorView = viewHolder.separatorView
            if (separatorView != null) {
                val needsSeparator = viewHolder.params.needsSeparator
                separatorBinder.bindSeparator(separatorView, needsSeparator)
            }
        }
    }
}
