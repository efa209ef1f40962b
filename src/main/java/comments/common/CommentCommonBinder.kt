package comments.common

import app.badges3.PaidBadgeAnimator
import app.comments.view.BaseCommentViewHolder
import app.comments.view.BaseCommentViewHolder2
import app.features.profile.NicknameColorProvider
import app.profile.AvatarUrlResolver
import auth.AuthSessionManager
import comment.view.AvatarBinder
import comment.view.CommentTextBinder
import comment.view.NicknameBinder
import comment.view.SmileCounterBinder
import comment.view.TimeTextBinder
import comment.view.UnsmileIconBinder
import comment.view.VerifiedIconBinder
import comment.view.ViewVisibilityBinder
import commentbinders.CommentViewBinder
import comments.binding.AttachmentContentBinder
import comments.findAnyVisibleContent
import mobi.garlavel.comments.models.CommentContent
import mobi.garlavel.rest.content.Comment

/**
 * The part of a comment row every comments list shares: author (avatar, nick in its colour,
 * verified mark, paid badge), time, smile counters, text, attachment, share button and, for the
 * text rows, selector, highlight, shine and separator. The list binders (balloon rows, levels
 * rows) add their own views on top by overriding the steps.
 */
open class CommentCommonBinder(
    private val avatarBinder: AvatarBinder,
    private val textBinder: CommentTextBinder,
    private val attachmentContentBinder: AttachmentContentBinder,
    private val nicknameBinder: NicknameBinder,
    private val timeBinder: TimeTextBinder,
    private val verifiedBinder: VerifiedIconBinder,
    private val smilesBinder: SmileCounterBinder,
    private val unsmilesBinder: UnsmileIconBinder,
    private val selectorBinder: SelectorBinder,
    private val backgroundBinder: BackgroundBinder,
    private val showBinder: ShowBinder,
    private val shareButtonBinder: ViewVisibilityBinder,
    private val badgeViewController: PaidBadgeAnimator,
    private val avatarUrlProvider: AvatarUrlResolver,
    private val nicknameColorManager: NicknameColorProvider,
    /** Tells the viewer's own comments (their smile counter shows); without it none counts as own. */
    private val authSessionManager: AuthSessionManager? = null
) : CommentViewBinder {

    fun getTextBinder(): CommentTextBinder = textBinder

    override fun bindComment(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>) = bind(comment, viewHolder)

    open fun bind(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>) {
        val user = comment.user
        viewHolder.avatar?.let { avatarBinder.bind(avatarUrlProvider.getUserAvatarUrl(user), user?.getPhotoBgColor(), it) }
        viewHolder.getNickTextView()?.let { nicknameBinder.bind(it, user?.nick, nicknameColorManager.getNicknameColor(user)) }
        badgeViewController.startShowingAnimation(viewHolder.getAnimation(), user?.badge?.url)
        viewHolder.verifiedUser?.let { verifiedBinder.bind(it, user?.is_verified) }
        viewHolder.date?.let { timeBinder.bindTime(it, comment.dateInMillis) }
        val uid = user?.id
        val isOwnComment = uid != null && authSessionManager?.isCurrentUser(uid) == true
        smilesBinder.bind(viewHolder, comment, isOwnComment)
        viewHolder.smileDown?.let { unsmilesBinder.bind(it, comment) }
        shareButtonBinder.show(viewHolder)
        viewHolder.edited?.visibility = if (comment.is_edited) android.view.View.VISIBLE else android.view.View.GONE
        bindTextContent(comment, viewHolder)
        bindAttachment(comment.findAnyVisibleContent(), viewHolder)
        if (viewHolder is BaseCommentViewHolder2<*>) {
            selectorBinder.bind(viewHolder.selectorView, viewHolder.params.isOpened)
            backgroundBinder.bind(viewHolder, viewHolder.params.isHighlighted)
            showBinder.bind(viewHolder)
            bindSeparator(viewHolder)
        }
    }

    open fun bindTextContent(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>) {
        viewHolder.message?.let { textBinder.bind(it, comment) }
    }

    override fun bindAttachment(content: CommentContent?, viewHolder: BaseCommentViewHolder<*, *>) {
        attachmentContentBinder.bindAttachmentContent(content, viewHolder, viewHolder.params.isOpened)
    }

    /** Text rows without a separator of their own draw none. */
    open fun bindSeparator(viewHolder: BaseCommentViewHolder2<*>) {
    }

    override fun unbind(viewHolder: BaseCommentViewHolder<*, *>) {
        viewHolder.message?.let { textBinder.unbind(it) }
        badgeViewController.stopShowingAnimation(viewHolder.getAnimation())
        (viewHolder as? BaseCommentViewHolder2<*>)?.currentAnimator?.cancel()
    }
}
