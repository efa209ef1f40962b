package app.player

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import timing.Stopwatch
import tracking.DurationTracker
import tracking.DurationTrackerListener

class ExoPlayerAnalyticsTracker : DurationTracker {

    override val analyticsEvents = Stopwatch()
    override val renderEvents = Stopwatch()

    private val listeners = mutableListOf<DurationTrackerListener>()

    private val playerListener = object : k5.b_2 {
        override fun P(eventTime: k5.b_2.a_2, reason: Int) {
            // Only automatic transitions restart the render stopwatch; seeks and other reasons
            // keep the previous start time.
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                renderEvents.setStartTime(eventTime.a)
            }
        }

        // Sets the end time and notifies every listener on each call, so one start can be followed
        // by several reports.
        override fun r(eventTime: k5.b_2.a_2, output: Any, renderTimeMs: Long) {
            renderEvents.setEndTime(eventTime.a)
            listeners.forEach { it.onDurationTracked(this@ExoPlayerAnalyticsTracker) }
        }
    }

    override fun removeListener(listener: DurationTrackerListener) {
        listeners.remove(listener)
    }

    override fun addListener(listener: DurationTrackerListener) {
        listeners.add(listener)
    }

    /**
     * Pair with detachFrom on the same player; analyticsEvents is driven only by the dispatch
     * calls, never by the player.
     */
    fun attachTo(player: ExoPlayer) {
        player.c(playerListener)
    }

    fun detachFrom(player: ExoPlayer) {
        player.j(playerListener)
    }

    fun dispatchPlaybackStart() {
        analyticsEvents.markStart()
    }

    fun dispatchPlaybackStop() {
        analyticsEvents.markEnd()
    }
}
