/*
 * Measures two durations for an ExoPlayer. analyticsEvents spans the calls to
 * dispatchPlaybackStart and dispatchPlaybackStop. renderEvents runs from an automatic transition
 * to the next rendered first frame. The AnalyticsListener only receives events between attachTo
 * and detachFrom. Registered listeners are notified on every rendered first frame, even if no
 * start time was set.
 */
package app.player

import javax.inject.Inject
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import timing.Stopwatch
import tracking.DurationTracker
import tracking.DurationTrackerListener

class ExoPlayerAnalyticsTracker @Inject constructor() : DurationTracker {

    override val analyticsEvents = Stopwatch()
    override val renderEvents = Stopwatch()

    private val listeners = mutableListOf<DurationTrackerListener>()

    private val playerListener = object : AnalyticsListener {
        override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, reason: Int) {
            // Only automatic transitions, such as a repeat or advancing to the next playlist item,
            // start the render timer; seeks and other discontinuities leave it untouched.
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                renderEvents.setStartTime(eventTime.realtimeMs)
            }
        }

        override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
            renderEvents.setEndTime(eventTime.realtimeMs)
            listeners.forEach { it.onDurationTracked(this@ExoPlayerAnalyticsTracker) }
        }
    }

    override fun removeListener(listener: DurationTrackerListener) {
        listeners.remove(listener)
    }

    override fun addListener(listener: DurationTrackerListener) {
        listeners.add(listener)
    }

    fun attachTo(player: ExoPlayer) {
        player.addAnalyticsListener(playerListener)
    }

    fun detachFrom(player: ExoPlayer) {
        player.removeAnalyticsListener(playerListener)
    }

    fun dispatchPlaybackStart() {
        analyticsEvents.setStartTime()
    }

    fun dispatchPlaybackStop() {
        analyticsEvents.setEndTime()
    }
}
