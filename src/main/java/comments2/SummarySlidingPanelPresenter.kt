/*
 * Binds the sliding-panel behaviour to the summary layout: its view holder looks up the sliding
 * layout, the top panel container, the dim view and the gallery recycler view by id and exposes
 * them as non-null, which the base class's !! dereferences require. The tag "Summary" labels this
 * panel's state-change log lines. The class is open so that a subclass can replace both the views
 * and the behaviour.
 */
package comments2

import android.view.View
import androidx.appcompat.widget.GalleryRecyclerView
import app.feed.HardcodeFeedState
import app.feed3.VerticalFeedChecker
import app.scroll.ui.ScrollableViewBehavior
import co.briroto.x.R
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import welratec.PagerScrollNotifier
import mobi.garlavel.view.sliding.ScrollableParentLayout
import status.PageTransformNotifier
import ui.view.base.ViewHolderBase

open class SummarySlidingPanelPresenter(pagerScrollNotifier: PagerScrollNotifier,
                                        pageTransformNotifier: PageTransformNotifier,
                                        galleryVerticalSwipesCriterion: VerticalFeedChecker,
                                        scrollableChildViewHelper: ScrollableViewBehavior,
                                        hardcodeFeedController: HardcodeFeedState
) : SlidingPanelPresenter(pagerScrollNotifier,
        pageTransformNotifier,
        galleryVerticalSwipesCriterion,
        scrollableChildViewHelper,
        hardcodeFeedController) {
    override fun getPanelTag() = "Summary"

    override fun createView(view: View): SlidingPanelView = SummaryViewHolder(view)

    private class SummaryViewHolder(view: View) : ViewHolderBase(view), SlidingPanelView {
        private val slidingLayout: SlidingUpPanelLayout by lazyView(R.id.slidingLayout)
        // This is the scroll parent that gets the recycler view as its scroll receiver in
        // initView, and it has the same id the fragment controller adds its fragments to.
        private val topPanelLayout: ScrollableParentLayout by lazyView(R.id.topPanelLayout)
        private val dim: View by lazyView(R.id.dim)
        private val galleryRecyclerView: GalleryRecyclerView by lazyView(R.id.recycler_view)

        override val scrollableParent: ScrollableParentLayout
            get() = topPanelLayout
        override val dimView: View
            get() = dim
        override val slidingPanel: SlidingUpPanelLayout
            get() = slidingLayout
        override val recyclerView: GalleryRecyclerView
            get() = galleryRecyclerView
    }
}
