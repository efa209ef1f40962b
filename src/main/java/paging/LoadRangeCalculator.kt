/*
 * Declares how index intervals to load are computed from the new and old positions, the load and
 * prefetch counts and the item total.
 */
package paging

import app.math.Interval

interface LoadRangeCalculator {
    fun calculatePrefetchRange(
        newPosition: Int, oldPosition: Int,
        loadCount: Int, prefetchCount: Int,
        offscreenPageLimit: Int,
        itemsCount: Int
    ): Interval

    fun calculateInitialRange(
        newPosition: Int, oldPosition: Int, loadCount: Int, itemsCount: Int
    ): Interval

    /**
     * The implementations that exist return null once no item remains beyond loadInterval in the
     * current scroll direction.
     */
    fun calculateNextRange(
        newPosition: Int, oldPosition: Int, loadInterval: Interval,
        prefetchCount: Int, itemsCount: Int
    ): Interval?
}
