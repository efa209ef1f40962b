/*
 * Couples a SlidingUpPanelLayout with a horizontal pager: layout states are mapped to
 * PanelVisualState, a dim view follows the slide offset, and an open panel fades out while the
 * user swipes between pages. initView registers the panel listener and both pager notifiers, and
 * releaseView removes them in reverse order. visualState is what every callback checks, and
 * setVisualState is the only place it changes, updating dim visibility and touch and notifying the
 * listener. A swipe moves OPEN to FADING_AWAY; when scrolling stops, the panel collapses if the
 * page changed and returns to OPEN if it did not.
 */
package comments2

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.GalleryRecyclerView
import app.common.lifecycle.Resettable
import app.feed.HardcodeFeedState
import app.feed3.PageChangeCallback
import app.feed3.PageScrollListener
import app.feed3.VerticalFeedChecker
import app.presenter.ViewPresenter
import app.scroll.ui.ScrollableViewBehavior
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import welratec.PagerScrollNotifier
import logging.PrivacyLogger
import mobi.garlavel.view.sliding.ScrollableParentLayout
import status.ActivityState
import status.PageTransformNotifier

abstract class SlidingPanelPresenter(
        private val pagerScrollNotifier: PagerScrollNotifier,
        private val pageTransformNotifier: PageTransformNotifier,
        private val galleryVerticalSwipesCriterion: VerticalFeedChecker,
        private val scrollableChildViewHelper: ScrollableViewBehavior,
        private val hardcodeFeedController: HardcodeFeedState
) : ViewPresenter<SlidingPanelPresenter.SlidingPanelView>() {
    private var stateListener: PanelStateListener? = null
    private val panelListener = PanelListener()
    private val pagerScrollListener = PagerScrollListener()
    private val pageChangeListener = PagerPageChangeListener()
    /**
     * The starting value is never read, because setContentAlpha assigns the field before reading
     * it.
     */
    private var slideOffset = -1f
    private var visualState = PanelVisualState.UNKNOWN

    protected abstract fun getPanelTag(): String

    override fun SlidingPanelView.initView(args: Bundle) {
        attachPanelListeners()
        pagerScrollNotifier.addListener(pagerScrollListener)
        pageTransformNotifier.addListener(pageChangeListener)
        view.scrollableParent!!.setScrollReceiver(view.recyclerView)
    }

    override fun SlidingPanelView.releaseView() {
        view.scrollableParent!!.setScrollReceiver(null)
        pageTransformNotifier.removeListener(pageChangeListener)
        pagerScrollNotifier.removeListener(pagerScrollListener)
        detachPanelListeners()
    }

    /**
     * Feeds the layout's current state through the same mapping and fading guard that
     * slide-listener callbacks use.
     */
    open fun syncPanelState() {
        onPanelStateChanged(view.slidingPanel!!.panelState)
    }

    private fun mapPanelState(newState: SlidingUpPanelLayout.PanelState): PanelVisualState {
        PrivacyLogger
                .withTag("SlidePanel")
                .log("${getPanelTag()} : state changed to $newState")
        return when (newState) {
            SlidingUpPanelLayout.PanelState.EXPANDED -> PanelVisualState.OPEN
            SlidingUpPanelLayout.PanelState.COLLAPSED, SlidingUpPanelLayout.PanelState.HIDDEN -> PanelVisualState.CLOSED
            SlidingUpPanelLayout.PanelState.DRAGGING, SlidingUpPanelLayout.PanelState.ANCHORED -> PanelVisualState.IN_BETWEEN
            else -> {
                PanelVisualState.UNKNOWN
            }
        }
    }

    /**
     * Replays the current state at once as a transition from UNKNOWN, so a new listener starts in
     * sync. Only one listener is held; a new one replaces the old.
     */
    open fun setStateListener(stateListener: PanelStateListener) {
        this.stateListener = stateListener
        notifyStateListener(PanelVisualState.UNKNOWN, visualState)
    }

    private fun notifyStateListener(lastState: PanelVisualState, newState: PanelVisualState) {
        stateListener?.onStateChanged(lastState, newState)
    }

    private fun onPanelStateChanged(newState: SlidingUpPanelLayout.PanelState) {
        val state = mapPanelState(newState)
        // While fading, DRAGGING and ANCHORED reports are dropped so they cannot replace
        // FADING_AWAY; OPEN, CLOSED and UNKNOWN still go through and end the fade.
        if (visualState != PanelVisualState.FADING_AWAY || state != PanelVisualState.IN_BETWEEN) {
            setVisualState(state)
        }
    }

    open fun expandPanel() {
        view.slidingPanel!!.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
    }

    open fun collapsePanel() {
        view.slidingPanel!!.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    protected open fun attachPanelListeners() {
        view.slidingPanel!!.run {
            addPanelSlideListener(panelListener)
            setHideSlideableViewWhenCollapsed(true)
            setScrollableViewHelper(scrollableChildViewHelper)
            setFadeOnClickListener { if (isOpen()) collapsePanel() }
        }
    }

    protected open fun detachPanelListeners() {
        view.slidingPanel!!.run {
            setScrollableViewHelper(null)
            setFadeOnClickListener(null)
            removePanelSlideListener(panelListener)
        }
    }

    /**
     * Slide offsets drive the dim only while dragging, and page offsets only while fading, so only
     * one source updates the alpha at a time.
     */
    private fun applySlideOffset(offset: Float) {
        if (visualState != PanelVisualState.IN_BETWEEN) {
            return
        }
        setContentAlpha(offset)
    }

    private fun applyPageOffset(offset: Float) {
        if (visualState != PanelVisualState.FADING_AWAY) {
            return
        }
        view.slidingPanel!!.slideableView?.alpha = offset
        setContentAlpha(offset)
    }

    private fun setContentAlpha(offset: Float) {
        if (slideOffset != offset) {
            slideOffset = offset
        }
        // Dim alpha is the offset scaled by CONTENT_ALPHA: an offset of 0.5 gives 0.3, and a fully
        // open panel gives 0.6.
        view.dimView!!.alpha = slideOffset * CONTENT_ALPHA
    }

    /**
     * When the panel is not open and swipe mode is on, touch is forced off whatever enabled says;
     * otherwise enabled is applied as given.
     */
    open fun setTouchEnabledState(enabled: Boolean) {
        if (!isOpen() && isSwipeAllowed()) {
            view.slidingPanel!!.isTouchEnabled = false
            return
        }
        view.slidingPanel!!.isTouchEnabled = enabled
    }

    fun isOpen(): Boolean = visualState == PanelVisualState.OPEN

    private fun isSwipeAllowed(): Boolean =
            galleryVerticalSwipesCriterion.isVerticalFeed() || hardcodeFeedController.isHardcodeFeedEnabled()

    private fun setVisualState(state: PanelVisualState) {
        val previousState = visualState
        // Repeated states are ignored, so listeners are never notified twice for one state and
        // re-entering FADING_AWAY does nothing.
        if (previousState == state) {
            return
        }
        // Assigned before the branches because setTouchEnabledState reads isOpen: on OPEN it sees
        // the new state and enables touch, and on CLOSED it falls into the forced-off case.
        visualState = state
        when (state) {
            PanelVisualState.OPEN -> {
                if (isSwipeAllowed()) {
                    setTouchEnabledState(true)
                }
                setContentAlpha(1f)
                view.dimView!!.visibility = View.VISIBLE
            }
            PanelVisualState.CLOSED -> {
                view.dimView!!.visibility = View.GONE
                if (isSwipeAllowed()) {
                    setTouchEnabledState(false)
                }
            }
            else -> {
                view.dimView!!.visibility = View.VISIBLE
            }
        }
        notifyStateListener(previousState, state)
    }

    /**
     * Ends a fade once the pager settles. Closing hides the dim, restores full panel alpha and
     * starts a collapse; visualState stays FADING_AWAY until a state report reaches
     * onPanelStateChanged. Reopening calls applyPageOffset first, because it acts only while the
     * panel is still FADING_AWAY.
     */
    private fun setPanelClosed(closePanel: Boolean) {
        if (closePanel) {
            view.dimView!!.visibility = View.GONE
            view.slidingPanel!!.slideableView?.alpha = 1f
            view.slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED, true)
        } else {
            applyPageOffset(1f)
            setVisualState(PanelVisualState.OPEN)
        }
    }

    private inner class PagerScrollListener : PageChangeCallback {
        /**
         * ACTIVE starts a fade. INACTIVE ends a fade only if one is running, and treats a start
         * position that differs from the end position as a page change.
         */
        override fun onScrollStateChanged(scrollState: ActivityState, startPosition: Int, position: Int) {
            when (scrollState) {
                ActivityState.ACTIVE -> {
                    startFading()
                }
                ActivityState.INACTIVE -> {
                    if (visualState == PanelVisualState.FADING_AWAY) {
                        setPanelClosed(startPosition != position)
                    }
                }
                else -> {
                    // no op
                }
            }
        }

        private fun startFading() {
            // Only an open or already fading panel fades; a closed or dragged panel ignores pager
            // swipes.
            if (visualState == PanelVisualState.OPEN || visualState == PanelVisualState.FADING_AWAY) {
                setVisualState(PanelVisualState.FADING_AWAY)
            }
        }
    }

    private inner class PagerPageChangeListener : PageScrollListener {
        /**
         * Panel alpha runs opposite to the page offset: a positionOffset of 0.25 gives a panel
         * alpha of 0.75 and a dim alpha of 0.45.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float) {
            if (visualState == PanelVisualState.FADING_AWAY) {
                applyPageOffset(1f - positionOffset)
            }
        }
    }

    private inner class PanelListener : SlidingUpPanelLayout.PanelSlideListener {
        override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState?) {
            this@SlidingPanelPresenter.onPanelStateChanged(newState!!)
        }

        override fun onPanelSlide(panel: View?, slideOffset: Float) {
            applySlideOffset(slideOffset)
        }
    }

    companion object {
        private const val CONTENT_ALPHA = .6f
    }

    /**
     * Views are nullable so an implementation may supply none, but the base methods dereference
     * them with !!, so such an implementation must override every method that reads them.
     */
    interface SlidingPanelView : Resettable {
        val scrollableParent: ScrollableParentLayout?
        val dimView: View?
        val slidingPanel: SlidingUpPanelLayout?
        val recyclerView: GalleryRecyclerView?
    }
}
