package app.battery

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender

/**
 * Sends one session's battery samples as the Battery event: the level drops between samples as
 * the spent values, the temperatures, and the levels themselves.
 */
class BatteryLogger @Inject constructor(private val innerEventsTracker: AnalyticsEventSender) {

    fun logBattery(levels: List<Int>, temperatures: List<Int>) {
        val spent = levels.zipWithNext { previous, next -> previous - next }
        innerEventsTracker.trackBattery(spent, temperatures, levels)
    }
}
