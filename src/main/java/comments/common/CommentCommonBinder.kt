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
import comment.view.CommentBinder
import comments.binding.AttachmentContentBinder
import mobi.garlavel.rest.content.Comment

/**
 * The comment row of the comments lists: the shared row of [CommentBinder] plus the share button
 * and, for the text rows, selector, highlight, shine and separator. The list binders (balloon
 * rows, levels rows) add their own views on top by overriding the steps.
 */
open class CommentCommonBinder(
    avatarBinder: AvatarBinder,
    textBinder: CommentTextBinder,
    attachmentContentBinder: AttachmentContentBinder,
    nicknameBinder: NicknameBinder,
    timeBinder: TimeTextBinder,
    verifiedBinder: VerifiedIconBinder,
    smilesBinder: SmileCounterBinder,
    unsmilesBinder: UnsmileIconBinder,
    private val selectorBinder: SelectorBinder,
    private val backgroundBinder: BackgroundBinder,
    private val showBinder: ShowBinder,
    private val shareButtonBinder: ViewVisibilityBinder,
    badgeViewController: PaidBadgeAnimator,
    avatarUrlProvider: AvatarUrlResolver,
    nicknameColorManager: NicknameColorProvider,
    authSessionManager: AuthSessionManager? = null
) : CommentBinder(
    avatarBinder,
    textBinder,
    attachmentContentBinder,
    nicknameBinder,
    timeBinder,
    verifiedBinder,
    smilesBinder,
    unsmilesBinder,
    badgeViewController,
    avatarUrlProvider,
    nicknameColorManager,
    authSessionManager
) {

    override fun bind(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>) {
        super.bind(comment, viewHolder)
        shareButtonBinder.show(viewHolder)
        if (viewHolder is BaseCommentViewHolder2<*>) {
            selectorBinder.bind(viewHolder.selectorView, viewHolder.params.isOpened)
            val isHighlighted = viewHolder.params.isHighlighted
            backgroundBinder.bind(viewHolder, isHighlighted)
            if (!isHighlighted) clearBackground(viewHolder)
            showBinder.bind(viewHolder)
            bindSeparator(viewHolder)
        }
    }

    final override fun bindContent(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>) =
        bindTextContent(comment, viewHolder)

    open fun bindTextContent(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>) {
        super.bindContent(comment, viewHolder)
    }

    /** Rows whose background sits on an inner view clear it here; the row's own is cleared already. */
    open fun clearBackground(viewHolder: BaseCommentViewHolder2<*>) {
    }

    /** Text rows without a separator of their own draw none. */
    open fun bindSeparator(viewHolder: BaseCommentViewHolder2<*>) {
    }

    override fun unbind(viewHolder: BaseCommentViewHolder<*, *>) {
        super.unbind(viewHolder)
        (viewHolder as? BaseCommentViewHolder2<*>)?.currentAnimator?.cancel()
    }
}
