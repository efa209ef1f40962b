/*
 * Binds a list item for one of the user's own comments on content. It extends the shared
 * CommentBinder with replies, a content thumbnail, a deleted marker and a top icon. bind and
 * unbind run the base step first, then cast the holder to MyCommentViewHolder and the comment to
 * MyCommented.CommentedContent, so any other type throws ClassCastException. The fragment is kept
 * for the thumbnail binding, and unbind clears that thumbnail so a reused holder does not keep the
 * previous image.
 */
package comments.ui

import javax.inject.Inject
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.badges3.PaidBadgeAnimator
import app.comments.view.BaseCommentViewHolder
import app.comments.view.MyCommentViewHolder
import app.features.profile.NicknameColorProvider
import app.profile.AvatarUrlResolver
import comments.binding.AttachmentContentBinder
import comment.view.AvatarBinder
import comment.view.CommentBinder
import comment.view.CommentTextBinder
import comment.view.DeletedTextBinder
import comment.view.NicknameBinder
import comment.view.ThumbBinder
import comment.view.TimeTextBinder
import comment.view.VerifiedIconBinder
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.MyCommented

class CommentedContentBinder @Inject constructor(
    private val fragment: Fragment,
    avatarBinder: AvatarBinder,
    textBinder: CommentTextBinder,
    attachmentContentBinder: AttachmentContentBinder,
    nicknameBinder: NicknameBinder,
    timeBinder: TimeTextBinder,
    verifiedBinder: VerifiedIconBinder,
    smilesBinder: SmilesBinder,
    unsmilesBinder: UnsmilesBinder,
    private val repliesBinder: RepliesBinder,
    private val thumbBinder: ThumbBinder,
    private val deletedTextBinder: DeletedTextBinder,
    badgeViewController: PaidBadgeAnimator,
    avatarUrlProvider: AvatarUrlResolver,
    nicknameColorManager: NicknameColorProvider,
    private val shortsCriterion: ShortsCriterion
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
    nicknameColorManager
) {

    /**
     * Runs the shared binding first, then fills the extra views that only MyCommentViewHolder has.
     */
    override fun bind(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>) {
        super.bind(comment, viewHolder)
        val viewHolder = viewHolder as MyCommentViewHolder
        repliesBinder.bindReplies(viewHolder.repliesContainer, viewHolder.repliesButton, viewHolder.repliesText, comment)
        // The thumbnail and repub icon come from the commented content, not from the comment
        // itself.
        thumbBinder.bind(fragment, viewHolder.thumb, viewHolder.repubIcon, (comment as MyCommented.CommentedContent).getContent())
        deletedTextBinder.bind(viewHolder.deleteIndicator, comment)
        // Set both ways so a rebound holder loses the icon when the new comment is not top.
        viewHolder.topIcon.isVisible = comment.isTop

        val user = comment.user
        // The down-reaction view is hidden whenever the shorts criterion is enabled; it may be
        // absent, hence the safe call.
        viewHolder.smileDown?.isVisible = !shortsCriterion.isEnabled
    }

    /**
     * Replaces the base text binding instead of extending it: the text is bound with the reply
     * listener and the content id, which is null when the comment carries no content.
     */
    override fun bindContent(
        comment: Comment,
        viewHolder: BaseCommentViewHolder<*, *>
    ) {
        val viewHolder = viewHolder as MyCommentViewHolder
        val content = (comment as MyCommented.CommentedContent).getContent()
        val contentId = content?.id
        viewHolder.message?.let {
            textBinder.bind(
                commentTextView = it,
                comment = comment,
                clickListener = viewHolder.commentActionsHolder.replyListener,
                additionalParams = contentId
            )
        }
    }

    override fun unbind(viewHolder: BaseCommentViewHolder<*, *>) {
        super.unbind(viewHolder)
        val viewHolder = viewHolder as MyCommentViewHolder
        thumbBinder.clear(viewHolder.thumb)
    }
}
