/*
 * Swaps native ads that have scrolled far behind the first visible item for fresh ones from the
 * AdsProvider. replaceAds scans from lastReplacedIndex up to skipBeforeRemove items before the
 * first visible position. It replaces the showedAd entry for each ViewTypeProvider there and posts
 * change notifications. setAdapterHelper has to come first: without a helper, the item list is
 * empty and nothing is replaced. resetCounter restarts scanning from the list start.
 */
package ads.scroll

import ads.nativead.ViewTypeProvider
import ads.nativead.model.DoubleAdItem
import androidx.recyclerview.widget.RecyclerView
import app.ads.fraudsensor.AdsProvider
import app.logging.SoftAssertions

class NativeAdsReplacer(
    private val skipBeforeRemove: Int,
    private val nativeAdsStreamManager: AdsProvider
) {
    /**
     * Position where the next scan starts. It moves past each replaced item, so an item is not
     * replaced again until resetCounter.
     */
    private var lastReplacedIndex = 0
    /**
     * Re-read on each access, so it follows the helper's current items.
     */
    private val adapterItems get() = adapterHelper?.items ?: emptyList()

    private var adapterHelper: AdapterHelper<*>? = null

    fun resetCounter() {
        lastReplacedIndex = 0
    }

    /**
     * Replace showed ads placed before the cleaning position
     *
     * @return list of replaced ads
     */
    fun replaceAds(recyclerView: RecyclerView, showedAd: MutableList<DoubleAdItem>): List<DoubleAdItem> {
        // Scan and replace all showed ads before skipBeforeRemove from the beginning
        val positionForCleaning = firstVisiblePosition - skipBeforeRemove
        // Example: first visible 20 and skipBeforeRemove 5 give cleaning position 15, so with
        // lastReplacedIndex 0, positions 0 to 14 are scanned. If the cleaning position has not
        // moved past lastReplacedIndex, nothing is scanned.
        if (positionForCleaning <= lastReplacedIndex || lastReplacedIndex >= adapterItems.size) {
            return emptyList()
        }
        if (lastReplacedIndex < 0) {
            lastReplacedIndex = 0
        }
        // subList needs an end no larger than the size, so an out-of-range end is reported through
        // SoftAssertions and skipped.
        if (positionForCleaning > adapterItems.size) {
            SoftAssertions.fail("PositionForCleaning is bigger than original list")
            return emptyList()
        }
        // Items that are not ViewTypeProvider are ignored.
        val viewTypeProviders: List<ViewTypeProvider> =
            adapterItems
                .subList(lastReplacedIndex, positionForCleaning)
                .filterIsInstance<ViewTypeProvider>()

        val indexList = arrayListOf<Int>()
        val replacedAgs = arrayListOf<DoubleAdItem>()
        for (it in viewTypeProviders) {
            // If the provider has no ad, replacing stops and the ads replaced so far are returned.
            val ad: DoubleAdItem = nativeAdsStreamManager.getAd() ?: break

            // indexOf finds the first equal item, or returns -1 if there is none, which resets
            // lastReplacedIndex to 0.
            val index = (adapterHelper?.items ?: emptyList<Any>()).indexOf(it)
            // The provider's viewType serves as the index into showedAd. set returns the old ad,
            // and that old ad is what the caller receives.
            val replacedAd = showedAd.set(it.viewType, ad)
            indexList.add(index)
            lastReplacedIndex = index + 1

            replacedAgs.add(replacedAd)
        }
        // Posting defers notifyItemChanged to a later pass of the message loop instead of calling
        // it during the current scroll or layout work.
        recyclerView.post {
            notifyChangedPositions(indexList)
        }
        return replacedAgs
    }

    private fun notifyChangedPositions(positions: ArrayList<Int>) {
        positions.forEach {
            adapterHelper?.notifyItemChanged(it)
        }
    }

    private val firstVisiblePosition: Int
        get() {
            return adapterHelper?.firstVisiblePosition ?: -1
        }

    fun setAdapterHelper(adapterHelper: AdapterHelper<*>?) {
        this.adapterHelper = adapterHelper
    }
}
