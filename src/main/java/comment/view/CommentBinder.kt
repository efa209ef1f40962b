/*
 * Fills the shared views of a comment row by handing each part to its own binder. The holder's
 * calls come in through CommentViewBinder: bindComment runs bind. bind sets the author, time,
 * counters and edited mark first, then calls the open bindContent and bindAttachment, so a
 * subclass can replace either step or wrap bind. unbind releases what bind started that would
 * outlive the row: the text binding and the badge animation.
 */
package comment.view

import android.view.View
import app.badges3.PaidBadgeAnimator
import app.comments.view.BaseCommentViewHolder
import app.features.profile.NicknameColorProvider
import app.profile.AvatarUrlResolver
import auth.AuthSessionManager
import commentbinders.CommentViewBinder
import comments.binding.AttachmentContentBinder
import comments.findAnyVisibleContent
import mobi.garlavel.comments.models.CommentContent
import mobi.garlavel.rest.content.Comment

/**
 * The part of a comment row that every comments list shares: author (avatar, nick in its colour,
 * verified mark, paid badge), time, smile counters, edited mark, text and attachment. Lists add
 * their own views (replies, thumbnails, selectors) by overriding the steps.
 */
open class CommentBinder(
    private val avatarBinder: AvatarBinder,
    @JvmField protected val textBinder: CommentTextBinder,
    private val attachmentContentBinder: AttachmentContentBinder,
    private val nicknameBinder: NicknameBinder,
    private val timeBinder: TimeTextBinder,
    private val verifiedBinder: VerifiedIconBinder,
    private val smilesBinder: SmileCounterBinder,
    private val unsmilesBinder: UnsmileIconBinder,
    private val badgeViewController: PaidBadgeAnimator,
    private val avatarUrlProvider: AvatarUrlResolver,
    private val nicknameColorManager: NicknameColorProvider,
    /** Tells the viewer's own comments (their smile counter shows); without it none counts as own. */
    private val authSessionManager: AuthSessionManager? = null
) : CommentViewBinder {

    /**
     * Gives callers outside the subclasses the same text binder the rows use.
     */
    fun getTextBinder(): CommentTextBinder = textBinder

    /**
     * Goes through the open bind, so a subclass's override runs for every holder call.
     */
    override fun bindComment(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>) = bind(comment, viewHolder)

    open fun bind(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>) {
        val user = comment.user
        // A view the row's layout lacks is null and is skipped, so one binder serves several
        // layouts.
        viewHolder.avatar?.let { avatarBinder.bind(avatarUrlProvider.getUserAvatarUrl(user), user?.getPhotoBgColor(), it) }
        viewHolder.getNickTextView()?.let { nicknameBinder.bind(it, user?.nick, nicknameColorManager.getNicknameColor(user)) }
        badgeViewController.startShowingAnimation(viewHolder.getAnimation(), user?.badge?.url)
        viewHolder.verifiedUser?.let { verifiedBinder.bind(it, user?.is_verified) }
        viewHolder.date?.let { timeBinder.bindTime(it, comment.dateInMillis) }
        val uid = user?.id
        // For example, user id 42 counts as own only if a session manager was given and it reports
        // 42 as the current user. A missing user or a missing manager gives false.
        val isOwnComment = uid != null && authSessionManager?.isCurrentUser(uid) == true
        smilesBinder.bind(viewHolder, comment, isOwnComment)
        viewHolder.smileDown?.let { unsmilesBinder.bind(it, comment) }
        // Set both ways because rows are recycled. Otherwise a row that showed an edited comment
        // would keep the mark.
        viewHolder.edited?.visibility = if (comment.is_edited) View.VISIBLE else View.GONE
        bindContent(comment, viewHolder)
        // The content may be null when the comment has none visible. The attachment binder then
        // gets null.
        bindAttachment(comment.findAnyVisibleContent(), viewHolder)
    }

    /** The comment's text. */
    open fun bindContent(comment: Comment, viewHolder: BaseCommentViewHolder<*, *>) {
        viewHolder.message?.let { textBinder.bind(it, comment) }
    }

    override fun bindAttachment(content: CommentContent?, viewHolder: BaseCommentViewHolder<*, *>) {
        attachmentContentBinder.bindAttachmentContent(content, viewHolder, viewHolder.params.isOpened)
    }

    override fun unbind(viewHolder: BaseCommentViewHolder<*, *>) {
        viewHolder.message?.let { textBinder.unbind(it) }
        // Stops the animation started in bind, so a recycled row does not keep playing the
        // previous author's badge.
        badgeViewController.stopShowingAnimation(viewHolder.getAnimation())
    }
}
