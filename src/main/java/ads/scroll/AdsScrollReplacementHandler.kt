/*
 * Watches horizontal scrolling and, at most once per gesture, asks for the ad entering at the
 * leading edge to be replaced. onScrollStateChanged records the current RecyclerView state and
 * clears the once-per-gesture flag when the list goes idle. onScrolled picks the edge position
 * from the sign of dx and checks that the adapter allows replacing it. It also checks that 15 to
 * 50 percent of its view is visible, then hands the position to replaceAdAt. replaceAdAt invokes
 * the callback only for an ad that was already shown or is a fake item, and sets the flag
 * whichever branch runs.
 */
package ads.scroll

import ads.nativead.model.DoubleAdItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_SETTLING
import app.logging.Logger
import callbacks.ExtendedCallback
import ads.nativead.model.FakeNativeAdItem
import javax.inject.Inject

class AdsScrollReplacementHandler @Inject constructor() : AdsScrollListener {

    // Blocks further replacement attempts until the list becomes idle
    private var replaceRequested: Boolean = false
    private var lastScrollState: Int = SCROLL_STATE_IDLE
    /**
     * Read by onScrolled to tell a finger drag from a settling fling.
     */
    private var currentScrollState: Int = SCROLL_STATE_IDLE

    /**
     * Measures how much of the item has entered from the side the list moves toward. Forward
     * example: RecyclerView width 1000, view left 800, view width 400 gives 200/400 = 0.5, which
     * passes, while left 600 gives 1.0 and fails. Backward uses view.right / width, so right 100
     * with width 400 gives 0.25 and passes.
     */
    private fun LinearLayoutManager.isAdVisibleEnough(
        position: Int,
        it: ScrollDirection,
        recyclerView: RecyclerView
    ): Boolean {
        // findViewByPosition returns null when no view is attached at that position, which makes
        // the result false.
        val adView = findViewByPosition(position)?.let { view ->
            val visibleRatio = when (it) {
                is ScrollDirection.Forward -> (recyclerView.width - view.left).toFloat() / view.width
                is ScrollDirection.Backward -> view.right.toFloat() / view.width
            }
            // Both bounds are inclusive, so an item that is only a sliver in, or already more than
            // half on screen, is not picked.
            visibleRatio.toDouble() in 0.15..0.5
        } ?: false
        return adView
    }

    private fun replaceAdAt(
        adapterHelper: AdapterHelper<*>,
        nextAdapterPosition: Int,
        showedAds: List<DoubleAdItem>,
        scrollDirection: ScrollDirection,
        adsReplaceCallback: ExtendedCallback<Int, Int, ScrollDirection, Unit>
    ) {
        // getAdIndex maps an adapter position to an index into showedAds. That index must exist in
        // showedAds, or the lookup below throws.
        val adIndex = adapterHelper.getAdIndex(nextAdapterPosition)
        // No ad here, yet the flag is still set, so this gesture makes no further attempts.
        if (adIndex == -1) {
            replaceRequested = true
            return
        }
        val showedAdItem = showedAds[adIndex]
        val nativeAd = showedAdItem.primaryItem.customEvent
        // The != false test is true when the ad was shown or when customEvent is null. So only a
        // real ad known to be unshown is kept, and fake items are always passed on.
        if (nativeAd?.wasAdShown() != false
            || (showedAdItem.primaryItem is FakeNativeAdItem)) {

            Logger.log("=== Try replacing ad on position $nextAdapterPosition ===")
            adsReplaceCallback(nextAdapterPosition, adIndex, scrollDirection)
        }
        replaceRequested = true
    }

    override fun onScrollStateChanged(newState: Int) {
        lastScrollState = currentScrollState
        currentScrollState = newState
        // Idle ends the gesture and re-arms replacement for the next one.
        if (newState == SCROLL_STATE_IDLE) {
            replaceRequested = false
        }
    }

    override fun onScrolled(
        recyclerView: RecyclerView,
        linearLayoutManager: LinearLayoutManager,
        dx: Int,
        dy: Int,
        adapterHelper: AdapterHelper<*>,
        showedAds: List<DoubleAdItem>,
        adsReplaceCallback: ExtendedCallback<Int, Int, ScrollDirection, Unit>
    ) {
        val isDragging = currentScrollState == SCROLL_STATE_DRAGGING
        val isSettling = currentScrollState == SCROLL_STATE_SETTLING

        val firstVisiblePosition = adapterHelper.firstVisiblePosition
        val lastVisiblePosition = adapterHelper.lastVisiblePosition

        // dx > 0 means moving forward, so the last visible item is the one entering. A dx of 0 or
        // less uses the first visible item with Backward.
        val nextAdapterPosition = if (dx > 0) lastVisiblePosition else firstVisiblePosition
        val scrollDirection: ScrollDirection =
            if (dx > 0) ScrollDirection.Forward else ScrollDirection.Backward

        // A non-replaceable edge item blocks attempts until idle, even if a replaceable item
        // reaches the edge later in the same gesture.
        if (adapterHelper.isReplaceable(nextAdapterPosition) == false){
            replaceRequested = true
        }

        // Fling path. Since currentScrollState holds a single value, isSettling already implies
        // not dragging.
        if (!replaceRequested && isSettling && !isDragging) {
            if (adapterHelper.isReplaceable(nextAdapterPosition)
                && linearLayoutManager.isAdVisibleEnough(nextAdapterPosition, scrollDirection, recyclerView)) {
                Logger.log("Fling: replace ad on position $nextAdapterPosition, " +
                        "lastVisiblePosition: $lastVisiblePosition, " +
                        "firstVisiblePosition: $firstVisiblePosition ===")

                replaceAdAt(adapterHelper, nextAdapterPosition, showedAds, scrollDirection, adsReplaceCallback)
            }
        }

        // Drag path: the same checks, plus a non-negative edge position is required before the
        // adapter is asked.
        if (!replaceRequested && isDragging) {
            if (nextAdapterPosition >= 0 &&
                adapterHelper.isReplaceable(nextAdapterPosition)
                && linearLayoutManager.isAdVisibleEnough(nextAdapterPosition, scrollDirection, recyclerView)) {
                Logger.log("Scroll: replace ad on position $nextAdapterPosition, " +
                        "lastVisiblePosition: $lastVisiblePosition, " +
                        "firstVisiblePosition: $firstVisiblePosition ===")

                replaceAdAt(adapterHelper, nextAdapterPosition, showedAds, scrollDirection, adsReplaceCallback)
            }
        }
    }

    private companion object

}
