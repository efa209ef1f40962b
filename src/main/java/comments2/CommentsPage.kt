/*
 * Supplies the comments page on top of the shared sliding-panel presenter. It names the panel,
 * builds a holder that binds the scrollable parent, dim view, sliding layout and recycler from
 * layout ids, and pads the scrollable parent below the status bar when panel listeners are
 * attached. The scrollable parent uses the same container id that the comments presenter adds its
 * fragment into.
 */
package comments2

import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import android.view.View
import app.feed.HardcodeFeedState
import app.feed3.VerticalFeedChecker
import app.scroll.ui.ScrollableViewBehavior
import androidx.appcompat.widget.GalleryRecyclerView
import co.briroto.x.R
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import welratec.PagerScrollNotifier
import mobi.garlavel.view.sliding.ScrollableParentLayout
import status.PageTransformNotifier
import ui.view.base.ViewHolderBase

open class CommentsPage constructor(
    pagerScrollNotifier: PagerScrollNotifier,
    pageTransformNotifier: PageTransformNotifier,
    galleryVerticalSwipesCriterion: VerticalFeedChecker,
    scrollableChildViewHelper: ScrollableViewBehavior,
    hardcodeFeedController: HardcodeFeedState
) : SlidingPanelPresenter(
    pagerScrollNotifier,
    pageTransformNotifier,
    galleryVerticalSwipesCriterion,
    scrollableChildViewHelper,
    hardcodeFeedController
) {

    override fun getPanelTag(): String = "Comments"

    override fun attachPanelListeners() {
        super.attachPanelListeners()

        // This runs after the base listeners are attached. The force-unwrap requires the holder to
        // expose a scrollable parent, or a NullPointerException is thrown.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(view.scrollableParent!!)
    }

    override fun createView(itemView: View): SlidingPanelView = CommentsPageHolder(itemView)

    private class CommentsPageHolder(itemView: View) : ViewHolderBase(itemView),
        SlidingPanelView {

        // The four panel views are non-null here, unlike the empty page's holder, so the inset
        // setup above can rely on scrollableParent.
        override val scrollableParent: ScrollableParentLayout by lazyView(R.id.commentsLayout)
        override val dimView: View by lazyView(R.id.dim)
        override val slidingPanel: SlidingUpPanelLayout by lazyView(R.id.slidingLayoutUp)
        override val recyclerView: GalleryRecyclerView by lazyView(R.id.recycler_view)
    }
}
