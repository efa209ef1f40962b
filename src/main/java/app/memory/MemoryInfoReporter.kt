/*
 * Turns buffered memory snapshots into a MemoryInfo and sends it as a low-memory analytics event,
 * skipping empty lists.
 */
package app.memory

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender

class MemoryInfoReporter @Inject constructor(private val innerEventsTracker: AnalyticsEventSender) {
    fun logMemoryInfo(memoryInfoArray: List<MemorySnapshot>) {
        if (memoryInfoArray.isEmpty()) return
        innerEventsTracker.trackLowMemory(MemoryInfo.fromSnapshots(memoryInfoArray))
    }
}
