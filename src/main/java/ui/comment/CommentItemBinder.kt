/*
 * Binds one comment row in a nested comment list: the common binding in CommentCommonBinder runs
 * first, then the row's depth is drawn as dots and its separator is styled from the row's item
 * data. Most constructor binders go straight to the parent; only the separator and dots binders
 * are kept here. Both overrides cast the holder or its params to narrower types, so this binder
 * fits only holders built for leveled comments.
 */
package ui.comment

import comments.binding.AttachmentContentBinder
import comment.view.AvatarBinder
import comment.view.CommentTextBinder
import comment.view.SmileCounterBinder
import comment.view.TimeTextBinder
import comment.view.UnsmileIconBinder
import comment.view.VerifiedIconBinder
import comment.view.ViewVisibilityBinder
import app.badges3.PaidBadgeAnimator
import app.features.profile.NicknameColorProvider
import app.profile.AvatarUrlResolver
import comments.common.BackgroundBinder
import comments.common.CommentCommonBinder
import comment.view.NicknameBinder
import comments.common.SelectorBinder
import comments.common.ShowBinder
import mobi.garlavel.rest.content.Comment
import app.comments.view.BaseCommentViewHolder
import app.comments.view.BaseCommentViewHolder2
import app.comments.view.LevelsCommentViewHolder
import comments.item.CommentItemData

class CommentItemBinder(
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
    private val separatorBinder: SeparatorBinder,
    private val dotsBinder: DotsCountBinder,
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
     * Requires a LevelsCommentViewHolder; any other holder makes the cast throw ClassCastException
     * after the common binding has already run. Example: a reply at depth 3 gets 3 dots unless the
     * shorts criterion is on.
     */
    override fun bind(
        comment: Comment,
        viewHolder: BaseCommentViewHolder<*, *>
    ) {
        super.bind(comment, viewHolder)
        (viewHolder as LevelsCommentViewHolder).run {
            dotsBinder.bindDots(levelsView, comment.depth)
        }
    }

    override fun bindSeparator(viewHolder: BaseCommentViewHolder2<*>) {
        // Rows without a separator view are skipped; otherwise params must be CommentItemData,
        // whose needSeparate decides visibility, and the top-margin override keeps its default of
        // false.
        viewHolder.separatorView?.let {
            separatorBinder.applySeparator(
                it,
                (viewHolder.params as CommentItemData).needSeparate,
                (viewHolder.params as CommentItemData).needFade
            )
        }
    }
}
