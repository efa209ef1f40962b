package paging

import app.math.Interval
import kotlin.math.max
import kotlin.math.min

internal open class DefaultLoadRangeCalculator : LoadRangeCalculator {

    override fun calculatePrefetchRange(
        newPosition: Int,
        oldPosition: Int,
        loadCount: Int,
        prefetchCount: Int,
        offscreenPageLimit: Int,
        itemsCount: Int
    ): Interval {
        // Step 1. Overall range that task should load.
        val start = max(newPosition - offscreenPageLimit, 0)
        // Inclusive end, clamped to the last index. Example: position 10, offscreenPageLimit 2,
        // loadCount 3, prefetchCount 5, itemsCount 100 gives [8, 18].
        val end = min(itemsCount - 1, newPosition + loadCount + prefetchCount)
        return Interval(start, end)
    }

    override fun calculateInitialRange(
        newPosition: Int,
        oldPosition: Int,
        loadCount: Int,
        itemsCount: Int
    ): Interval {
        // Step 1. We are starting with initial range.
        // Calculating range based only on position of current item.
        val start = newPosition
        // Exactly loadCount items from the position: position 10 and loadCount 3 give [10, 12].
        val end = min(itemsCount - 1, newPosition + loadCount - 1)
        return Interval(start, end)
    }

    override fun calculateNextRange(
        newPosition: Int,
        oldPosition: Int,
        loadInterval: Interval,
        prefetchCount: Int,
        itemsCount: Int
    ): Interval? {
        // Step 1. Current range has been loaded.
        val start = loadInterval.end + 1
        val largestIndex = itemsCount - 1

        // Calculate range or return null.
        return if (start <= largestIndex) {
            // Example: loaded end 12 and prefetchCount 5 give [13, 17]. With itemsCount 14, start
            // 13 equals the last index, so the result is [13, 13].
            val end = min(largestIndex, start + prefetchCount - 1)
            Interval(start, end)
        } else {
            // Nothing left to prefetch after the current range.
            null
        }
    }
}
