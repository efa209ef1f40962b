package analytics

import mobi.garlavel.jobs.work.status.AppStatusWork

/**
 * The queue between the trackers and AppStatusWork: trackers hand their batches in with [send],
 * the worker takes up to a limit with [fetchEvents] and removes what its processors have dealt
 * with. Events are kept in this process, oldest first.
 */
class AnalyticsDataTransmitter {

    /** One stored event; identity keeps two equal events apart. */
    class AnalyticsEvent(val event: AppStatusWork.Event)

    private val events = ArrayList<AnalyticsEvent>()

    @Synchronized
    fun send(stats: List<AppStatusWork.Event>) {
        stats.mapTo(events) { AnalyticsEvent(it) }
    }

    @Synchronized
    fun fetchEvents(limit: Long): List<AnalyticsEvent> {
        check(limit > 0) { "limit must be positive: $limit" }
        return events.take(minOf(limit, events.size.toLong()).toInt())
    }

    @Synchronized
    fun removeEvents(sent: Collection<AnalyticsEvent>) {
        val gone = sent.toHashSet()
        events.removeAll { it in gone }
    }
}
