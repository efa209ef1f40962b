/*
 * Manages the comments fragment that lives in a child fragment manager and forwards content and
 * visibility calls to it. On attach it first reuses a fragment already registered under the tag
 * and wires it with the shared listener and tracking provider. It adds a new fragment only when
 * none exists and shorts are not hidden. Every forwarding method does nothing while no fragment is
 * held. The private listener turns the fragment's toast and error callbacks into a bottom-panel
 * content update looked up by id. detach removes the listener and drops the reference, so the next
 * onAttach starts again from the tag lookup.
 */
package comments2

import androidx.fragment.app.FragmentManager
import app.comments.ui.CommentsContentView
import app.comments.ui.CommentsView
import app.feed3.TrackingValueProvider
import app.shorts.ShortsVisibilityChecker
import co.briroto.x.R
import feed.merge.GalleryController
import gallery.bottompanel.BottomPanelViewModel
import lifecycle.Detachable
import mobi.garlavel.comments.NewCommentsFragment
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.CommentsFeedImpl
import mobi.garlavel.rest.content.GarlaVel

open class CommentsFragmentPresenter(
    private val childFragmentManager: FragmentManager,
    private val trackingValueProvider: TrackingValueProvider,
    contentData: GalleryController,
    bottomPanelViewModel: BottomPanelViewModel,
    private val verticalFeedCriterion: ShortsVisibilityChecker
) : Detachable {

    /**
     * One listener instance is kept for the presenter's lifetime, so removeListener in detach
     * matches the object that configureFragment added.
     */
    private val commentsListener: CommentsView = CommentsContentListener(contentData, bottomPanelViewModel)
    /**
     * Null until a tagged fragment is found or a new one is created.
     */
    private var commentsFragment: CommentsContentView? = null

    override fun onAttach() {
        super.onAttach()
        // Looking up by tag first recovers a fragment the manager already holds, so showComments
        // will not add a second copy.
        findCommentsFragment()
        configureFragment()
        // When shorts are hidden no new fragment is created, but a fragment recovered by tag is
        // still configured above.
        if (!verticalFeedCriterion.isShortsHidden()) {
            showComments()
        }
    }

    override fun detach() {
        // Only the listener is detached here; the fragment stays in the manager and is found again
        // by tag on the next attach.
        commentsFragment?.removeListener(commentsListener)
        commentsFragment = null
        super.detach()
    }

    private fun findCommentsFragment() {
        // Nullable cast: a missing tag yields null, while a fragment of another type under this
        // tag throws ClassCastException.
        commentsFragment =
            childFragmentManager.findFragmentByTag(COMMENTS_FRAGMENT_TAG) as CommentsContentView?
    }

    private fun configureFragment() {
        commentsFragment?.apply {
            // The fragment starts with its visible hint off; setUserVisible turns it on later.
            setUserVisibleHint(false)
            addListener(commentsListener)
            setTrackingValueProvider(trackingValueProvider)
        }
    }

    open fun showComments() {
        // This guard prevents a second add under the same tag.
        if (commentsFragment != null) {
            return
        }
        NewCommentsFragment().also {
            // The field is assigned before configureFragment, because that method reads the field
            // rather than the local.
            commentsFragment = it
            configureFragment()
            childFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                add(
                    R.id.commentsLayout,
                    it,
                    COMMENTS_FRAGMENT_TAG
                )
                // commit schedules the transaction rather than running it at once, but the field
                // is already set, so forwarded calls reach the new instance immediately.
                commit()
            }
        }
    }

    open fun resetComments() {
        commentsFragment?.reset()
    }

    open fun showContent(content: GarlaVel?) {
        // The tracking category is read at call time and passed as the content source.
        commentsFragment?.setContent(
            content,
            contentSource = trackingValueProvider.category
        )
    }

    open fun showCommentsFor(
        content: GarlaVel?,
        showComment: Comment?,
        isNeedOpenRepliesShowComment: Boolean,
        isNeedToStartReplying: Boolean
    ) {
        commentsFragment?.setContent(
            content,
            showComment,
            isNeedOpenRepliesShowComment,
            isNeedToStartReplying,
            trackingValueProvider.category
        )
    }

    open fun setUserVisible(isVisibleToUser: Boolean) {
        commentsFragment?.setUserVisibleHint(isVisibleToUser)
    }

    companion object {
        private const val COMMENTS_FRAGMENT_TAG = "COMMENTS_FRAGMENT_TAG"
    }

    private class CommentsContentListener(
        private val contentData: GalleryController,
        private val bottomPanelViewModel: BottomPanelViewModel
    ) : CommentsView {

        override fun onCommentsLoaded(feed: CommentsFeedImpl, contentId: String) {

        }

        /**
         * Toast and error callbacks both resolve the id back to content and push it to the bottom
         * panel; an unknown id leaves the panel unchanged.
         */
        override fun showToast(contentId: String) {
            openContentById(contentId)
        }

        override fun showError(contentId: String) {
            openContentById(contentId)
        }

        private fun openContentById(contentId: String) {
            contentData.getContentById(contentId)?.let { bottomPanelViewModel.updateContent(it) }
        }
    }
}
