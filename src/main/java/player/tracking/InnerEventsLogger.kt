/*
 * Turns a list of Long timings into Int values and reports them as one player event.
 */
package player.tracking

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender

class InnerEventsLogger @Inject constructor(
        private val innerEventsTracker: AnalyticsEventSender
) {

    fun sendTimes(times: List<Long>) {
        val timesInt = times.map { it.toInt() }
        innerEventsTracker.trackPlayerEvent(timesInt)
    }
}
