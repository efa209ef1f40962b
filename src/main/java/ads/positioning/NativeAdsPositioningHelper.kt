package ads.positioning

import ads.nativead.NativeAdsPlacerAware
import ads.nativead.model.DoubleAdItem
import ads.scroll.AdapterHelper
import comments.nativeads.factory.ItemFactory
import java.util.Queue

/**
 * Where in a feed of [T] the native ads go: it learns the fixed positions and how many items
 * apart the ads stand, finds the free positions in the items loaded so far, and puts ads from a
 * queue there (one feed item made by the model creator per ad). Bound per feed by the native ads
 * module.
 */
interface NativeAdsPositioningHelper<T> {
    fun setModelCreator(modelCreator: ItemFactory<T>)

    fun onFixedPositions(fixedPositions: List<Int>, count: Int)

    fun setElementsToInsertion(count: Int)

    fun setAdsCount(count: Int)

    fun onAdPositionChanged(position: Int)

    fun isInsertionEnabled(): Boolean

    fun findInsertPositions(feedItems: List<T>, startPosition: Int): List<Int>

    /** The positions between [from] and [size] (the loaded items' count) that take an ad now. */
    fun getPositionsForInserting(from: Int, size: Int): List<Int>

    /** Takes one ad from [adsQueue] per position, while there are any, and records it in [placedAds]. */
    fun insertAds(
        adsQueue: Queue<DoubleAdItem>,
        feedItems: List<T>,
        insertPositions: List<Int>,
        placedAds: MutableList<DoubleAdItem>,
        adsAdapter: NativeAdsPlacerAware<*>? = null,
        adapterHelper2: AdapterHelper<T>? = null,
    )

    fun reset()

    fun detach()
}
