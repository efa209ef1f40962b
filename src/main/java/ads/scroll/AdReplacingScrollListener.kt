/*
 * Decides, while a list scrolls, when to ask for the ad at the leading edge of the visible range
 * to be replaced. onScrollStateChanged records the scroll state and clears the isAdReplaced flag
 * once the list is idle. onScrolled picks the edge position for the scroll direction and checks
 * that it is replaceable and its view is 15–50% visible. replaceAd then looks up the ad and
 * invokes the callback. Because isAdReplaced is set on every attempt and only cleared at idle, at
 * most one callback fires per scroll gesture.
 */
package ads.scroll

import ads.nativead.model.DoubleAdItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.nativead.model.FakeNativeAdItem
import callbacks.ExtendedCallback
import app.logging.Logger
import javax.inject.Inject

class AdReplacingScrollListener @Inject constructor() : AdsScrollListener {

    /**
     * Holds the latest RecyclerView scroll state; onScrolled reads it to tell dragging from
     * settling (fling).
     */
    private var currentState = 0
    private var previousState = 0
    /**
     * Set once an attempt was made or ruled out; it blocks further attempts until the list becomes
     * idle.
     */
    private var isAdReplaced = false

    override fun onScrollStateChanged(newState: Int) {
        previousState = currentState
        currentState = newState
        if (currentState == RecyclerView.SCROLL_STATE_IDLE) {
            isAdReplaced = false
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
        val isScrolling = currentState == RecyclerView.SCROLL_STATE_DRAGGING
        val firstVisiblePosition = adapterHelper.firstVisiblePosition
        val lastVisiblePosition =  adapterHelper.lastVisiblePosition
        val isFling = currentState == RecyclerView.SCROLL_STATE_SETTLING

        // With dy > 0 the list moves toward later items, so the last visible position leads; dy ==
        // 0 or negative uses the first visible position and Backward.
        val nextAdapterPosition = if (dy > 0) lastVisiblePosition else firstVisiblePosition

        val scrollDirection = if (dy > 0) ScrollDirection.Forward else ScrollDirection.Backward

        // A non-replaceable leading position blocks replacement for the rest of the gesture, even
        // if a replaceable one scrolls in later.
        if (!adapterHelper.isReplaceable(nextAdapterPosition)) isAdReplaced = true

        // Fling
        if (!isAdReplaced && isFling && (!isScrolling && adapterHelper.isReplaceable(nextAdapterPosition)) &&
            isAdVisibleInDirection(linearLayoutManager, nextAdapterPosition, scrollDirection, recyclerView)) {
            Logger.log("Fling: replace ad on position $nextAdapterPosition, lastVisiblePosition: $lastVisiblePosition, firstVisiblePosition: $firstVisiblePosition ===")
            replaceAd(adapterHelper, nextAdapterPosition, showedAds, scrollDirection, adsReplaceCallback)
        }
        // Simple scroll
        if (!isAdReplaced && isScrolling && nextAdapterPosition >= 0 && adapterHelper.isReplaceable(nextAdapterPosition) &&
            isAdVisibleInDirection(linearLayoutManager, nextAdapterPosition, scrollDirection, recyclerView)) {
            Logger.log("Scroll: replace ad on position $nextAdapterPosition, lastVisiblePosition: $lastVisiblePosition, firstVisiblePosition: $firstVisiblePosition ===")
            replaceAd(adapterHelper, nextAdapterPosition, showedAds, scrollDirection, adsReplaceCallback)
        }
    }

    private fun replaceAd(adapterHelper: AdapterHelper<*>, nextAdapterPosition: Int, showedAds: List<DoubleAdItem>, scrollDirection: ScrollDirection, adsReplaceCallback: ExtendedCallback<Int, Int, ScrollDirection, Unit>) {
        val adIndex = adapterHelper.getAdIndex(nextAdapterPosition)
        // An index of -1 means the helper found no ad for this position, so the gesture is closed
        // without a callback.
        if (adIndex == -1) {
            isAdReplaced = true
            return
        }

        // adIndex must be a valid index into showedAds.
        val doubleAdItem = showedAds[adIndex]
        val pItem = doubleAdItem.primaryItem
        // a missing adapter counts as an already shown ad
        val adNotShow = pItem.customEvent?.wasAdShown() ?: true
        // The callback fires when wasAdShown() returns true, when customEvent is null, or for a
        // FakeNativeAdItem; otherwise the ad stays, but the flag is still set.
        if (adNotShow || pItem is FakeNativeAdItem) {
            Logger.log("=== Try replacing ad on position $nextAdapterPosition ===")
            adsReplaceCallback.invoke(nextAdapterPosition, adIndex, scrollDirection)
        }
        isAdReplaced = true
    }

    private fun isAdVisibleInDirection(
        layoutManager: LinearLayoutManager,
        position: Int,
        direction: ScrollDirection,
        recyclerView: RecyclerView
    ): Boolean {
        val view = layoutManager.findViewByPosition(position) ?: return false
        val visiblePart = (when (direction) {
            is ScrollDirection.Forward -> {
                recyclerView.height - view.top
            }
            is ScrollDirection.Backward -> {
                view.bottom
            }
        }).toFloat() / view.height
        // Both bounds are inclusive. Forward example: list height 1000, view.top 900, view height
        // 400 gives 100/400 = 0.25, so it counts. Backward example: view.bottom 60 over 400 gives
        // 0.15, so it also counts.
        return visiblePart in 0.15..0.5
    }

    private companion object
}
