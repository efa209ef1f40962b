/*
 * Turns the comments page into an inert panel. Every panel lifecycle, state, listener and touch
 * hook is overridden with an empty body, and the tag is an empty string. The holder reports null
 * for all four panel views. Because attachPanelListeners is overridden without calling super, the
 * parent's inset setup, which force-unwraps the scrollable parent, never meets these nulls.
 */
package comments2

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.GalleryRecyclerView
import app.feed.HardcodeFeedState
import app.feed3.VerticalFeedChecker
import app.scroll.ui.ScrollableViewBehavior
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import welratec.PagerScrollNotifier
import mobi.garlavel.view.sliding.ScrollableParentLayout
import status.PageTransformNotifier
import ui.view.base.ViewHolderBase

class EmptyCommentsPage constructor(
    pagerScrollNotifier: PagerScrollNotifier,
    pageTransformNotifier: PageTransformNotifier,
    galleryVerticalSwipesCriterion: VerticalFeedChecker,
    scrollableChildViewHelper: ScrollableViewBehavior,
    hardcodeFeedController: HardcodeFeedState
) : CommentsPage(
    pagerScrollNotifier,
    pageTransformNotifier,
    galleryVerticalSwipesCriterion,
    scrollableChildViewHelper,
    hardcodeFeedController
) {

    /**
     * The holder arrives as the extension receiver. Both view hooks are empty, so the bundle args
     * are ignored and nothing is bound or released.
     */
    override fun SlidingPanelView.initView(args: Bundle) {

    }

    override fun SlidingPanelView.releaseView() {

    }

    /**
     * The call to super is skipped on purpose here; otherwise the parent would apply insets to a
     * null scrollable parent.
     */
    override fun attachPanelListeners() {
    }

    override fun detachPanelListeners() {
    }

    override fun syncPanelState() {
    }

    override fun expandPanel() {
    }

    override fun collapsePanel() {
    }

    /**
     * This empty tag replaces the parent's "Comments" value.
     */
    override fun getPanelTag(): String {
        return ""
    }

    /**
     * The listener is discarded, so no panel state change is ever reported to it.
     */
    override fun setStateListener(stateListener: PanelStateListener) {
    }

    override fun setTouchEnabledState(enabled: Boolean) {
    }

    override fun createView(itemView: View): SlidingPanelView = EmptyCommentsPageHolder(itemView)

    private class EmptyCommentsPageHolder(itemView: View) : ViewHolderBase(itemView),
        SlidingPanelView {

        // These are getters rather than stored fields, so each returns null on every access.
        override val scrollableParent: ScrollableParentLayout? get() = null
        override val dimView: View? get() = null
        override val slidingPanel: SlidingUpPanelLayout? get() = null
        override val recyclerView: GalleryRecyclerView? get() = null
    }
}
