/*
 * Shows a comment whose author is under a ban. Construction sets the ban label's text and colour,
 * then starts observing the view model's content for as long as the holder is bound. Each non-null
 * content value shows the ban container, starts the badge animation and passes the content to the
 * binder. The binder reaches the child views through the public getters. unbind undoes this setup
 * in a fixed order: the binder first, then the badge animation, then the observer. Only after that
 * does the base class unbind.
 */
package app.comments.view

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.badges3.PaidBadgeAnimator
import app.solrifen.BannedCommentViewModel
import app.comments.listeners.ReplyListener
import app.bantext.BanTextFormatter
import co.briroto.x.R
import comments.ui2.CommentViewBinder
import com.airbnb.lottie.LottieAnimationView
import mobi.garlavel.bans.user.BanInfo
import mobi.garlavel.bans.user.StrikeInfo
import mobi.garlavel.rest.content.MyCommented.CommentedContent
import ui.view.base.ViewHolderBase

class BannedCommentViewHolder(
    view: View,
    private val viewModel: BannedCommentViewModel,
    private val bannedCommentBinder: CommentViewBinder,
    ban: BanInfo,
    private val badgeViewController: PaidBadgeAnimator
) : ViewHolderBase(view), ReplyListener {

    private val contentStub = lazyView<ViewStub>(R.id.content_layout_stub)
    private val banTextView = lazyView<TextView>(R.id.ban_text)
    private val banContainer = lazyView<View>(R.id.ban_comment_container)
    private val avatarView = lazyView<ImageView>(R.id.commentAvatar)
    private val textView = lazyView<TextView>(R.id.commentText)
    private val thumbView = lazyView<ImageView>(R.id.thumb)
    private val repubIconView = lazyView<View>(R.id.repubIcon)
    private val topCommentIconView = lazyView<View>(R.id.topCommentIcon)
    private val nickTextView = lazyView<TextView>(R.id.commentNickTextView)
    private val badgeAnimationView = lazyView<LottieAnimationView>(R.id.userBadgeAnimation)
    private val verifiedView = lazyView<View>(R.id.verifiedUser)
    private val dateTextView = lazyView<TextView>(R.id.commentDateTextView)
    private val editedView = lazyView<View>(R.id.commentEdited)
    /**
     * This holder is built during construction, so contentStub must be declared above this line or
     * the stub is not ready yet. The stub itself is only inflated when the binder first asks
     * LazyContentHolder for one of its views.
     */
    private val contentViewHolder = LazyContentHolder(getContentStub())

    /**
     * Kept in a field so that unbind can remove this same instance. A new lambda passed to
     * removeObserver would not match the registered observer.
     */
    private val contentObserver = Observer<CommentedContent?> { content ->
        bindContent(
            content
        )
    }

    init {
        // observeForever is not tied to a lifecycle owner. The observer stays registered until
        // unbind removes it, so every bind needs a matching unbind.
        viewModel.content.observeForever(contentObserver)
        // A StrikeInfo ban gets text built by BanTextFormatter. Any other ban shows its own
        // message.
        getBanTextView().text = when (ban) {
            is StrikeInfo -> BanTextFormatter.format(context2)
            else -> ban.message
        }
        // Attention bans are coloured status_attention; all others use text_icons_pure.
        val color = context2.getColor(
            if (ban.isAttention) {
                R.color.status_attention
            } else {
                R.color.text_icons_pure
            }
        )
        getBanTextView().setTextColor(color)
    }

    private fun getBanTextView(): TextView {
        return banTextView.value
    }

    private fun getBanContainer(): View {
        return banContainer.value
    }

    private fun getContentStub(): ViewStub {
        return contentStub.value
    }

    private fun bindContent(content: CommentedContent?) {
        // A null value is ignored, so the container keeps whatever visibility it had.
        if (content != null) {
            getBanContainer().visibility = View.VISIBLE
            val user = content.user
            // Null if the user or the badge is missing; the animator then receives null.
            val badgeUrl: String? = user?.badge?.badgeUrl
            // Runs again for every new content value, not just the first one.
            badgeViewController.startShowingAnimation(getBadgeAnimationView(), badgeUrl)
            // Passes this holder so the binder can fill its views through the getters and use it
            // as the reply listener.
            bannedCommentBinder.bind(content, this)
        }
    }

    fun getAvatarView(): ImageView {
        return avatarView.value
    }

    fun getEditedView(): View {
        return editedView.value
    }

    fun getTextView(): TextView {
        return textView.value
    }

    fun getDateTextView(): TextView {
        return dateTextView.value
    }

    fun getVerifiedView(): View {
        return verifiedView.value
    }

    fun getContentViewHolder(): LazyContentHolder {
        return contentViewHolder
    }

    fun getNickTextView(): TextView {
        return nickTextView.value
    }

    fun getRepubIconView(): View {
        return repubIconView.value
    }

    fun getThumbView(): ImageView {
        return thumbView.value
    }

    fun getBadgeAnimationView(): LottieAnimationView {
        return badgeAnimationView.value
    }

    fun getTopCommentIconView(): View {
        return topCommentIconView.value
    }

    /**
     * The observer is removed after the binder and animation are released, so no new content can
     * arrive once unbinding has finished.
     */
    override fun unbind() {
        bannedCommentBinder.unbind(this)
        badgeViewController.stopShowingAnimation(getBadgeAnimationView())
        viewModel.content.removeObserver(contentObserver)
        super.unbind()
    }

    override fun onReply(contentId: String, targetContentId: String, commentId: String) {
        // do nothing
    }
}
