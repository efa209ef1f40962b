/*
 * Keeps the comment input's attachment controls in step with the manager's content. bind wires the
 * click handlers, builds Glide targets and thumbnail requests for the attachment and preview
 * views, and routes manager.contentLiveData through a private MediatorLiveData into
 * updateContentViews. Add and mention clicks need a logged-in session: they either pass an action
 * code to the fragment or open the auth screen. openContentChooser registers a result callback
 * that stores the picked content in the manager. Between unbind and the next bind, any call that
 * reaches unwrappedViewHolder throws.
 */
package comments.input

import javax.inject.Inject
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.action.DrawableThumbnailRequest
import app.androidutil.DimensUtils
import app.feed3.FeedContent
import app.navigation4.CommentReplyNavigator
import app.result.ResultListenerRegistry
import auth.FeatureClickHandler
import auth.AuthSessionManager
import comments.content.toCommentContent
import comments.manager.CommentsManager
import rallavio.CommentActionListener
import com.bumptech.glide.request.target.BitmapImageViewTarget
import mobi.garlavel.comments.models.CommentContent
import mobi.garlavel.rest.content.GarlaVel
import thumbnail.ThumbInfo

/**
 * Drives the attachment and mention controls of a bound CommentInputHolder from the manager's
 * content; usable only between bind and unbind.
 */
class AttachmentPresenter @Inject constructor(
        private val fragment: Fragment,
        private val authSessionManager: AuthSessionManager,
        private val manager: CommentsManager,
        private val commentsCoordinator: CommentReplyNavigator,
        private val authScreenManager: FeatureClickHandler,
        private val resultListenerManager: ResultListenerRegistry
) {
    /**
     * Survives unbind, so the next bind can show fakeAttachmentLayout at once if content was
     * attached before.
     */
    private var hasContent = false
    private var viewHolder: CommentInputHolder? = null

    private var thumbTarget: BitmapImageViewTarget? = null
    private var previewTarget: BitmapImageViewTarget? = null
    private var thumbRequest: DrawableThumbnailRequest<ContentWrapper<*>>? = null
    private var previewRequest: DrawableThumbnailRequest<ContentWrapper<*>>? = null
    /**
     * Eight dp converted to pixels, used as the corner radius for both thumbnails.
     */
    private val iconSize = DimensUtils.dpToPx(8)

    private val contentObserver = Observer<ContentWrapper<*>?> { updateContentViews(it) }
    /**
     * Registered forever only while bound; unbind detaches both its observer and its source.
     */
    private val contentLiveData = MediatorLiveData<ContentWrapper<*>>()

    private val unwrappedViewHolder: CommentInputHolder
        get() = requireNotNull(viewHolder)

    private fun onFirstActionClick() {
        requireAuthorizedAction(ADD_ATTACHMENT)
    }

    private fun onSecondActionClick() {
        requireAuthorizedAction(ADD_USER_TO_REPLY)
    }

    private fun publishContent(content: CommentContent?) {
        // A null content stays null, so updateContentViews hides the attachment views and shows
        // the add button.
        contentLiveData.setValue(if (content != null) ContentWrapper(content) else null)
    }

    private fun updateContentViews(content: ContentWrapper<*>?) {
        hasContent = content != null
        // The add button takes the opposite visibility of the other three views, so only one of
        // add or remove shows at a time.
        unwrappedViewHolder.attachment.visibility = if (content != null) View.VISIBLE else View.GONE
        unwrappedViewHolder.removeAttachmentButton.visibility = if (content != null) View.VISIBLE else View.GONE
        unwrappedViewHolder.addAttachmentButton.visibility = if (content == null) View.VISIBLE else View.GONE
        unwrappedViewHolder.fakeAttachmentLayout.visibility = if (content != null) View.VISIBLE else View.GONE

        if (content != null) {
            // The non-null assertions hold only while bound; unbind removes the observer before it
            // clears these requests.
            thumbRequest!!.run()
            thumbRequest!!.withCornerRadius(iconSize).withCircleCrop().setContent(content)

            previewRequest!!.run()
            previewRequest!!.withCornerRadius(iconSize).withCircleCrop().setContent(content)
        }
    }

    private fun requireAuthorizedAction(action: Int) {
        // When logged in but the fragment is not a CommentActionListener, the click does nothing.
        if (authSessionManager.isLoggedIn()) {
            (fragment as? CommentActionListener)?.onCommentAction(action, null)
        } else {
            authScreenManager.launchAuth(fragment.requireActivity(), "attachment_comment")
        }
    }

    private fun onRemoveContentClick() {
        manager.setContent(null)
        // Reset here so setRemoveVisible hides the layout even before any content update arrives.
        hasContent = false
    }

    private fun onContentSelected(result: Any) {
        // Results that are not GarlaVel are dropped, and no CONTENT_SELECTED action is sent.
        if (result as? GarlaVel != null) {
            manager.setContent(result.toCommentContent())
            (fragment as? CommentActionListener)?.onCommentAction(CONTENT_SELECTED, null)
        }
    }

    fun bind(viewHolder: CommentInputHolder) {
        viewHolder.setOnAddAttachmentClick { onFirstActionClick() }
        viewHolder.setOnMentionClick { onSecondActionClick() }
        viewHolder.setOnAttachmentAreaClick { onRemoveContentClick() }

        // Assigned before the LiveData wiring below, because that wiring can call
        // updateContentViews right away.
        this.viewHolder = viewHolder

        thumbTarget = BitmapImageViewTarget(viewHolder.attachment)
        previewTarget = BitmapImageViewTarget(viewHolder.fakeAttachment)

        thumbRequest = DrawableThumbnailRequest(fragment, thumbTarget!!)
        previewRequest = DrawableThumbnailRequest(fragment, previewTarget!!)

        // Once this observer is active, addSource below delivers any value the manager already
        // holds straight away, so the holder and both requests must be set by now.
        contentLiveData.observeForever(contentObserver)
        // This local shadows the mediator field, so the next lines reach the mediator through
        // this.
        val contentLiveData = manager.contentLiveData

        contentLiveData.let {
            this.contentLiveData.addSource(it) { content -> publishContent(content) }
        }

        if (hasContent) {
            viewHolder.fakeAttachmentLayout.visibility = View.VISIBLE
        }
    }

    fun unbind() {
        // The observer goes first, so no update reaches views that are about to be cleared.
        contentLiveData.removeObserver(contentObserver)
        contentLiveData.removeSource(manager.contentLiveData)
        thumbRequest?.run()
        previewRequest?.run()
        thumbRequest = null
        previewRequest = null
        thumbTarget = null
        previewTarget = null
        viewHolder = null
    }

    fun openContentChooser() {
        commentsCoordinator.openContentChooser()
        // The callback is tied to the fragment; results that are not GarlaVel are dropped in
        // onContentSelected.
        resultListenerManager.registerListener("ContentChooserGridFragment.REQUEST_CONTENT_KEY", fragment) { onContentSelected(it) }
    }

    fun setRemoveVisible(isVisible: Boolean) {
        // Visible only when both are true: setRemoveVisible(true) with no content still hides the
        // layout.
        unwrappedViewHolder.fakeAttachmentLayout.visibility = if (isVisible && hasContent) View.VISIBLE else View.GONE
    }

    // Exposes the attached content through both the feed and thumbnail interfaces
    private class ContentWrapper<T>(content: T) : FeedContent by content, ThumbInfo by content
            where T : FeedContent, T : ThumbInfo

    companion object {
        // Action codes passed to the hosting fragment
        const val ADD_USER_TO_REPLY = 10001
        const val ADD_ATTACHMENT = 10002
        const val CONTENT_SELECTED = 10003
    }
}
