/*
 * Collects combined durations from a player's callbacks and reports them when a session stops.
 * startTracking registers the listener and start() enables recording. After that, each callback
 * whose analytics and render events are both complete adds their summed elapsed values to the
 * buffer. stop() sends the buffer through the logger, empties it and turns recording off.
 */
package player.tracking

import app.player.ExoPlayerWrapper
import tracking.DurationTracker
import tracking.DurationTrackerListener
import system.watch.EventBuffer
import system.watch.SystemInfoModule

class PlaybackTracker(
        private val systemInfoCollector: EventBuffer<Long>,
        private val logger: InnerEventsLogger
) : SystemInfoModule {

    private var playing: Boolean = false

    private val durationListener = object : DurationTrackerListener {

        override fun onDurationTracked(tracker: DurationTracker) {
            // Callbacks that arrive before start() or after stop() are ignored, even while the
            // listener is still registered.
            if (!playing) {
                return
            }
            val primary = tracker.analyticsEvents
            if (primary.isComplete) {
                val secondary = tracker.renderEvents
                if (secondary.isComplete) {
                    systemInfoCollector.add(primary.elapsed + secondary.elapsed)
                }
            }
        }
    }

    override fun stop() {
        logger.sendTimes(systemInfoCollector.getItems())
        systemInfoCollector.clear()
        playing = false
    }

    override fun start() {
        playing = true
    }

    fun startTracking(exoPlayerFacade: ExoPlayerWrapper) {
        exoPlayerFacade.callback.addListener(durationListener)
    }

    fun stopTracking(exoPlayerFacade: ExoPlayerWrapper) {
        exoPlayerFacade.callback.removeListener(durationListener)
    }
}
