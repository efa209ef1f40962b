package tracking

import timing.Stopwatch

/**
 * A player's two timings (the analytics span its owner marks and the render span the player
 * reports) with the listeners told each time a span ends.
 */
interface DurationTracker {
    val analyticsEvents: Stopwatch
    val renderEvents: Stopwatch

    fun addListener(listener: DurationTrackerListener)

    fun removeListener(listener: DurationTrackerListener)
}

/** Told when a [DurationTracker] has timed a span. */
interface DurationTrackerListener {
    fun onDurationTracked(tracker: DurationTracker)
}
