/*
 * Fills a banned-comment row from one commented-content item by handing each part of the row to an
 * injected binder: avatar, text, first visible attachment, thumb, nickname, verified badge and
 * time. It also toggles the top-comment and edited icons. bind and unbind are meant to be paired
 * per row, but unbind undoes only the text binding.
 */
package comments.ui2

import javax.inject.Inject
import android.view.View
import androidx.fragment.app.Fragment
import app.comments.view.BannedCommentViewHolder
import app.features.profile.NicknameColorProvider
import app.profile.AvatarUrlResolver
import comments.binding.AttachmentContentBinder
import comment.view.AvatarBinder
import comment.view.CommentTextBinder
import comment.view.NicknameBinder
import comment.view.ThumbBinder
import comment.view.TimeTextBinder
import comment.view.VerifiedIconBinder
import comments.findFirstVisibleContent
import mobi.garlavel.rest.content.MyCommented

class CommentViewBinder @Inject constructor(
    private val fragment: Fragment,
    private val avatarBinder: AvatarBinder,
    private val textBinder: CommentTextBinder,
    private val attachmentContentBinder: AttachmentContentBinder,
    private val thumbBinder: ThumbBinder,
    private val nicknameBinder: NicknameBinder,
    private val verifiedBinder: VerifiedIconBinder,
    private val timeBinder: TimeTextBinder,
    private val avatarUrlProvider: AvatarUrlResolver,
    private val nicknameColorManager: NicknameColorProvider,
) {

    fun bind(
        comment: MyCommented.CommentedContent,
        viewHolder: BannedCommentViewHolder,
    ) {
        val user = comment.user
        // The avatar URL is resolved from comment.user even when it is null, and in that case the
        // background color passed on is null too.
        val userAvatarUrl = avatarUrlProvider.getUserAvatarUrl(comment.user)
        avatarBinder.bind(userAvatarUrl, user?.getPhotoBgColor(), viewHolder.getAvatarView())
        // The row holder acts as the click listener for the text, and the content id is passed as
        // the extra parameter; it is null when the comment has no content.
        textBinder.bind(viewHolder.getTextView(), comment, clickListener = viewHolder, additionalParams = comment.content?.id)
        val attachment = comment.findFirstVisibleContent()
        // With no visible attachment the content area is hidden; otherwise every content subview
        // must be non-null, or one of the !! calls throws.
        if (attachment != null) {
            attachmentContentBinder.bindAttachment(
                attachment,
                viewHolder.getContentViewHolder().getRootView()!!,
                viewHolder.getContentViewHolder().getImageView()!!,
                viewHolder.getContentViewHolder().getReloadView()!!,
                viewHolder.getContentViewHolder().getReloadBackgroundView()!!,
                viewHolder.getContentViewHolder().getPlayView()!!,
                viewHolder.getContentViewHolder().getProgressBar()!!
            )
        } else {
            viewHolder.getContentViewHolder().hide()
        }
        thumbBinder.bind(fragment, viewHolder.getThumbView(), viewHolder.getRepubIconView(), comment.content)
        // Visibility is set in both branches so a reused holder does not keep the previous
        // comment's icon state.
        viewHolder.getTopCommentIconView().visibility = if (comment.isTop) View.VISIBLE else View.GONE
        nicknameBinder.bind(viewHolder.getNickTextView(), user?.nick, nicknameColorManager.getNicknameColor(user))
        verifiedBinder.bind(viewHolder.getVerifiedView(), user?.is_verified)
        timeBinder.bindTime(viewHolder.getDateTextView(), comment.dateInMillis)
        viewHolder.getEditedView().visibility = if (comment.is_edited) View.VISIBLE else View.GONE
    }

    fun unbind(viewHolder: BannedCommentViewHolder) {
        textBinder.unbind(viewHolder.getTextView())
    }
}
