/*
 * Stands in for the comments presenter while keeping the parent's constructor wiring. It overrides
 * every open and lifecycle method with an empty body. No fragment is ever looked up, added,
 * configured or given content. The parent still builds its listener, but that listener is never
 * registered with any fragment.
 */
package comments2

import androidx.fragment.app.FragmentManager
import app.feed3.TrackingValueProvider
import app.shorts.ShortsVisibilityChecker
import feed.merge.GalleryController
import gallery.bottompanel.BottomPanelViewModel
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel

class NoOpCommentsPresenter(
    childFragmentManager: FragmentManager,
    trackingValueProvider: TrackingValueProvider,
    contentData: GalleryController,
    bottomPanelViewModel: BottomPanelViewModel,
    verticalFeedCriterion: ShortsVisibilityChecker
) : CommentsFragmentPresenter(
    childFragmentManager,
    trackingValueProvider,
    contentData,
    bottomPanelViewModel,
    verticalFeedCriterion
) {

    /**
     * super.onAttach is not called, so the base attach logic is skipped as well.
     */
    override fun onAttach() {
        // no-op
    }

    /**
     * super.detach is not called either, keeping attach and detach symmetric.
     */
    override fun detach() {
        // no-op
    }

    override fun showComments() {
        // no-op
    }

    override fun resetComments() {
        // no-op
    }

    override fun showContent(content: GarlaVel?) {
        // no-op
    }

    override fun showCommentsFor(
        content: GarlaVel?,
        showComment: Comment?,
        isNeedOpenRepliesShowComment: Boolean,
        isNeedToStartReplying: Boolean
    ) {
        // no-op
    }

    override fun setUserVisible(isVisibleToUser: Boolean) {
        // no-op
    }
}
