/*
 * Supplies a sliding-panel presenter that does nothing: every panel, listener and touch method of
 * the base is overridden with an empty body, and its view holder exposes no views. The base class
 * dereferences these views with !! and registers its pager and panel listeners only inside
 * initView, so overriding all of them keeps that code from running; visualState therefore stays
 * UNKNOWN and isOpen always returns false.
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

class NoOpSummaryPanelPresenter(pagerScrollNotifier: PagerScrollNotifier,
                                pageTransformNotifier: PageTransformNotifier,
                                galleryVerticalSwipesCriterion: VerticalFeedChecker,
                                scrollableChildViewHelper: ScrollableViewBehavior,
                                hardcodeFeedController: HardcodeFeedState
) : SummarySlidingPanelPresenter(pagerScrollNotifier,
        pageTransformNotifier,
        galleryVerticalSwipesCriterion,
        scrollableChildViewHelper,
        hardcodeFeedController) {
    /**
     * The tag only feeds the base class's state-change log line, which this presenter never
     * reaches.
     */
    override fun getPanelTag() = ""

    override fun createView(view: View): SlidingPanelView = NoOpSummaryViewHolder(view)

    /**
     * Every view is null; each base method that dereferences them is overridden below, so none of
     * them is ever read.
     */
    private class NoOpSummaryViewHolder(view: View) : ViewHolderBase(view), SlidingPanelView {
        override val scrollableParent: ScrollableParentLayout?
            get() = null
        override val dimView: View?
            get() = null
        override val slidingPanel: SlidingUpPanelLayout?
            get() = null
        override val recyclerView: GalleryRecyclerView?
            get() = null
    }

    override fun SlidingPanelView.initView(args: Bundle) {}
    override fun SlidingPanelView.releaseView() {}
    override fun syncPanelState() {}
    override fun setStateListener(stateListener: PanelStateListener) {}
    override fun expandPanel() {}
    override fun collapsePanel() {}
    override fun attachPanelListeners() {}
    override fun detachPanelListeners() {}
    override fun setTouchEnabledState(enabled: Boolean) {}
}
