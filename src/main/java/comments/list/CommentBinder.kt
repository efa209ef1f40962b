/*
 * Binds a comment through the base binder and adds a step through CommentBindingCallbacks that
 * runs only while shorts are not hidden. On bind, the base binding runs first and the callbacks
 * bind after it. On unbind, the callbacks unbind first and the base unbind runs last, so the two
 * calls happen in mirrored order. Each call reads the shorts check again rather than keeping the
 * value from bind.
 */
package comments.list

import comments.binding.AttachmentContentBinder
import comments.binding.BalloonBinder
import comments.binding.CommentBinder as BaseCommentBinder
import comments.binding.RepliesBinder
import comments.binding.SeparatorBinder
import comments.common.BackgroundBinder
import comment.view.NicknameBinder
import comments.common.SelectorBinder
import comments.common.ShowBinder
import comment.view.AvatarBinder
import app.comments.view.BaseCommentViewHolder
import app.comments.view.BaseCommentViewHolder2
import app.comments.view.CommentBaloonViewHolder
import comment.view.CommentTextBinder
import comment.view.SmileCounterViewBinder
import comment.view.TimeTextBinder
import comment.view.UnsmileIconBinder
import comment.view.VerifiedIconBinder
import comment.view.ViewVisibilityBinder
import app.features.profile.NicknameColorProvider
import app.profile.AvatarUrlResolver
import app.shorts.ShortsVisibilityChecker
import app.badges3.PaidBadgeAnimator
import mobi.garlavel.rest.content.Comment

/**
 * Most constructor parameters go straight to the base class; only the extra callbacks and the
 * shorts checker are kept as fields.
 */
class CommentBinder(
    avatarBinder: AvatarBinder,
    textBinder: CommentTextBinder,
    attachmentContentBinder: AttachmentContentBinder,
    nicknameBinder: NicknameBinder,
    timeBinder: TimeTextBinder,
    verifiedBinder: VerifiedIconBinder,
    smilesBinder: SmileCounterViewBinder,
    unsmilesBinder: UnsmileIconBinder,
    selectorBinder: SelectorBinder,
    backgroundBinder: BackgroundBinder,
    showBinder: ShowBinder,
    separatorBinder: SeparatorBinder,
    repliesBinder: RepliesBinder,
    private val experimentHorizontalFeedBinder: CommentBindingCallbacks,
    baloonBinder: BalloonBinder,
    shareButtonBinder: ViewVisibilityBinder,
    private val verticalFeedCriterion: ShortsVisibilityChecker,
    badgeViewController: PaidBadgeAnimator,
    avatarUrlProvider: AvatarUrlResolver,
    nicknameColorManager: NicknameColorProvider
) : BaseCommentBinder(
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
    separatorBinder,
    repliesBinder,
    baloonBinder,
    shareButtonBinder,
    badgeViewController,
    avatarUrlProvider,
    nicknameColorManager
) {

    override fun bindComment(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>) {
        // While shorts are hidden, bind and unbind skip only the experiment binder.
        super.bindComment(comment, viewHolder)
        if (verticalFeedCriterion.isShortsHidden()) return
        // Precondition: while shorts are shown, the holder must be a CommentBaloonViewHolder, or
        // this cast throws ClassCastException.
        experimentHorizontalFeedBinder.bind(comment, viewHolder as CommentBaloonViewHolder)
    }

    /**
     * The callbacks are detached before the base unbind, the reverse of bindComment's order.
     */
    override fun unbind(viewHolder: BaseCommentViewHolder<*, *>) {
        if (!verticalFeedCriterion.isShortsHidden()) {
            experimentHorizontalFeedBinder.unbind(viewHolder as CommentBaloonViewHolder)
        }
        super.unbind(viewHolder)
    }

    /**
     * Clears only the relativeLayout background without calling super; a holder with no
     * relativeLayout is left unchanged.
     */
    override fun clearBackground(viewHolder: BaseCommentViewHolder2<*>) {
        viewHolder.relativeLayout?.background = null
    }
}
