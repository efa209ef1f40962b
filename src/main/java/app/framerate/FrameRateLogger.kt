package app.framerate

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender

/** Sends one session's dropped-frame counts as the Frame Rate event. */
class FrameRateLogger @Inject constructor(private val innerEventsTracker: AnalyticsEventSender) {

    fun logDroppedFrames(droppedFrames: List<Int>) {
        innerEventsTracker.trackFrameDropped(droppedFrames)
    }
}
