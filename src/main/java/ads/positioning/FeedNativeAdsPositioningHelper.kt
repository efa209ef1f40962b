package ads.positioning

import ads.nativead.NativeAdsPlacerAware
import ads.nativead.model.DoubleAdItem
import ads.scroll.AdapterHelper
import comments.nativeads.factory.ItemFactory
import java.util.Queue
import javax.inject.Inject

/**
 * Positions of a feed's native ads, counted in feed items: the first ads go before the fixed
 * positions' items (2, 6, 7 by default), each later one after the interval's number of items past
 * the ad before it. While the reader scrolls, only slots at least [elementsToInsertion] items below
 * the last visible one take an ad; a slot scrolled past moves down to that first free place.
 * A placed ad becomes one feed item made by the model creator with its index in the placed ads.
 */
class FeedNativeAdsPositioningHelper<T> @Inject constructor() : NativeAdsPositioningHelper<T> {

    private var modelCreator: ItemFactory<T>? = null
    private var fixedPositions: List<Int>? = null
    private var interval = 0
    private var elementsToInsertion = 0
    private var adsCount = 0
    private var lastAdPosition = -1

    override fun setModelCreator(modelCreator: ItemFactory<T>) {
        this.modelCreator = modelCreator
    }

    override fun onFixedPositions(fixedPositions: List<Int>, count: Int) {
        this.fixedPositions = fixedPositions.sorted()
        interval = count
    }

    override fun setElementsToInsertion(count: Int) {
        elementsToInsertion = count
    }

    override fun setAdsCount(count: Int) {
        adsCount = count
    }

    override fun onAdPositionChanged(position: Int) {
        lastAdPosition = position
    }

    override fun isInsertionEnabled(): Boolean {
        val fixed = fixedPositions ?: return false
        return modelCreator != null && (fixed.isNotEmpty() || interval > 0)
    }

    override fun findInsertPositions(feedItems: List<T>, startPosition: Int): List<Int> =
        positionsBetween(startPosition, startPosition + feedItems.size)

    override fun getPositionsForInserting(from: Int, size: Int): List<Int> =
        positionsBetween(from + elementsToInsertion, size)

    /** The list positions of the next ads that fall in [start, end), in order. */
    private fun positionsBetween(start: Int, end: Int): List<Int> {
        if (!isInsertionEnabled()) return emptyList()
        val positions = mutableListOf<Int>()
        var count = adsCount
        var previous = lastAdPosition
        while (true) {
            val position = maxOf(nextSlot(count, previous) ?: break, start)
            if (position >= end) break
            positions += position
            previous = position
            count++
        }
        return positions
    }

    /** Where the ad after [count] placed ones goes, the last of them at [previous]; null when no slot is left. */
    private fun nextSlot(count: Int, previous: Int): Int? {
        val fixed = fixedPositions.orEmpty()
        return when {
            // Fixed positions count feed items, so the ads above move them down; two ads never touch.
            count < fixed.size -> maxOf(fixed[count] + count, previous + 2)
            interval > 0 -> previous + interval + 1
            else -> null
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun insertAds(
        adsQueue: Queue<DoubleAdItem>,
        feedItems: List<T>,
        insertPositions: List<Int>,
        placedAds: MutableList<DoubleAdItem>,
        adsAdapter: NativeAdsPlacerAware<*>?,
        adapterHelper2: AdapterHelper<T>?,
    ) {
        val creator = modelCreator ?: return
        // The feed's own list: the ad's item goes into it and the adapter is told of the insertion.
        val items = feedItems as MutableList<T>
        for (position in insertPositions) {
            if (position > items.size) break
            val ad = adsQueue.poll() ?: break
            placedAds += ad
            items.add(position, creator.createItem(placedAds.lastIndex))
            adsCount++
            lastAdPosition = position
            adapterHelper2?.setAdPosition(position)
        }
    }

    override fun reset() {
        adsCount = 0
        lastAdPosition = -1
    }

    override fun detach() {
        reset()
        modelCreator = null
        fixedPositions = null
    }
}
