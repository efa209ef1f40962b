package paging

import app.gallery.RecyclerVisibleRange
import app.math.Interval
import kotlin.math.max
import kotlin.math.min

/**
 * Shapes ranges around the visible items and extends them in the scroll direction. Equal old and
 * new positions count as forward. When nothing is visible, newPosition stands in for the visible
 * range.
 */
internal class ScrollDirectionRangeCalculator(
    private val itemsRangeProvider: RecyclerVisibleRange
) : DefaultLoadRangeCalculator() {

    override fun calculatePrefetchRange(
        newPosition: Int,
        oldPosition: Int,
        loadCount: Int,
        prefetchCount: Int,
        offscreenPageLimit: Int,
        itemsCount: Int
    ): Interval {
        // Step 0. Scroll direction.
        val isScrollingBack = oldPosition > newPosition

        // Step 1. Get the range that is visible right now; if no items are visible, fall back to the current position.
        val visibleRange = itemsRangeProvider.getVisibleRange()
        // Scrolling back reserves loadCount + prefetchCount behind the visible start. Example:
        // visible [20, 22], loadCount 3 and prefetchCount 5 give start 12.
        val start = if (isScrollingBack && visibleRange.isEmpty) {
            // Scrolling back, no visible items: count back from the current position
            newPosition - loadCount - prefetchCount
        } else {
            if (isScrollingBack) {
                // Scrolling back: first visible item minus the items to load and prefetch
                visibleRange.first - loadCount - prefetchCount
            } else {
                // Step 2. Scrolling forward: keep [offscreenPageLimit] items before the first visible one,
                // or before the current position if nothing is visible yet.
                val firstVisibleIndex = if (!isScrollingBack && visibleRange.isEmpty) {
                    newPosition
                } else {
                    visibleRange.first
                }

                // Forward keeps only offscreenPageLimit behind the first visible item: visible
                // [20, 22] and limit 2 give start 18.
                firstVisibleIndex - offscreenPageLimit
            }
        }

        // Step 3. End of the range, relative to the current position if nothing is visible yet.
        val end = if (isScrollingBack && visibleRange.isEmpty) {
            // Scrolling back, no visible items: current position plus [offscreenPageLimit]
            newPosition + offscreenPageLimit
        } else {
            // Example with visible [20, 22]: back with limit 2 gives end 24. Forward with
            // loadCount 3 and prefetchCount 5 gives end 30.
            if (isScrollingBack) {
                // Scrolling back: last visible item plus [offscreenPageLimit]
                visibleRange.last + offscreenPageLimit
            } else {
                val lastVisibleIndex = if (!isScrollingBack && visibleRange.isEmpty) {
                    newPosition
                } else {
                    visibleRange.last
                }
                if (!isScrollingBack && visibleRange.isEmpty) {
                    // Scrolling forward, no visible items: current position plus [loadCount] + [prefetchCount]
                    lastVisibleIndex + loadCount + prefetchCount
                } else {
                    // Scrolling forward: last visible item plus [loadCount] + [prefetchCount]
                    lastVisibleIndex + loadCount + prefetchCount
                }
            }
        }

        // Clamp to valid item indices.
        return Interval(max(0, start), min(itemsCount - 1, end))
    }

    override fun calculateInitialRange(
        newPosition: Int,
        oldPosition: Int,
        loadCount: Int,
        itemsCount: Int
    ): Interval {
        val isScrollingBack = oldPosition > newPosition

        // Currently visible items.
        val visibleRange = itemsRangeProvider.getVisibleRange()
        // Back takes loadCount items ending at the first visible one: visible [20, 22] and
        // loadCount 3 give [18, 22]. With nothing visible and position 10, the range is [8, 10].
        val start = if (isScrollingBack && visibleRange.isEmpty) {
            // Scrolling back, no visible items: [loadCount] items ending at the current position
            newPosition - loadCount + 1
        } else {
            if (isScrollingBack) {
                // Scrolling back: [loadCount] items ending at the first visible item
                visibleRange.first - loadCount + 1
            } else {
                // Step 2. Scrolling forward: start at the current position if nothing is visible yet,
                // otherwise at the first visible item.
                if (!isScrollingBack && visibleRange.isEmpty) {
                    newPosition
                } else {
                    visibleRange.first
                }
            }
        }

        val end = if (isScrollingBack && visibleRange.isEmpty) {
            // Scrolling back, no visible items: end at the current position
            newPosition
        } else {
            if (isScrollingBack) {
                // Scrolling back: end at the last visible item
                visibleRange.last
            } else {
                // Forward example: visible [20, 22] and loadCount 3 give [20, 24].
                if (!isScrollingBack && visibleRange.isEmpty) {
                    // Scrolling forward, no visible items:
                    // last is position plus [loadCount]
                    newPosition + loadCount - 1
                } else {
                    // Scrolling forward:
                    // last is last visible recycler item index + [loadCount]
                    visibleRange.last + loadCount - 1
                }
            }
        }

        // Clamp to valid item indices.
        return Interval(max(0, start), min(itemsCount - 1, end))
    }

    override fun calculateNextRange(
        newPosition: Int,
        oldPosition: Int,
        loadInterval: Interval,
        prefetchCount: Int,
        itemsCount: Int
    ): Interval? {
        // Step 0. Scroll direction.
        val isScrollingBack = oldPosition > newPosition

        // Scroll up logic.
        if (isScrollingBack) {
            // Back continues just before the loaded range: loaded start 18 and prefetchCount 5
            // give [13, 17], cut at 0. The result is null once the loaded range already starts at
            // 0.
            val index = loadInterval.start - 1
            if (index >= 0) {
                val nextBegin = max(0, index - prefetchCount + 1)
                return Interval(nextBegin, index)
            }
            return null
        }

        // Scroll down logic.
        return super.calculateNextRange(newPosition, oldPosition, loadInterval, prefetchCount, itemsCount)
    }
}
