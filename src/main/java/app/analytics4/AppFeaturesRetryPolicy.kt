/*
 * Supplies the wait before each analytics dispatch retry from a comma-separated list of seconds
 * read from feature settings. The list is kept as a queue of milliseconds; the head is the current
 * wait, and each retry moves to the next entry until only the last is left, which then repeats.
 * refreshIntervals rebuilds the queue from current settings while keeping the position reached,
 * and reset starts again from the first entry.
 */
package app.analytics4

import javax.inject.Inject
import innerstat.InnerStatDefaults
import app.experiments2.FeatureSettings
import app.logging.Logger
import java.util.ArrayDeque
import java.util.Queue
import java.util.concurrent.TimeUnit

class AppFeaturesRetryPolicy @Inject constructor(
    private val appFeatures: FeatureSettings
) : RetryIntervalPolicy {

    private val lock = Any()
    private var retryCount: Int = 0
    /**
     * Built in the initializer, so the settings are read once at construction and again only on
     * refreshIntervals or reset.
     */
    private var intervalQueue: Queue<Long> = buildIntervalQueue()

    private fun buildIntervalQueue(): Queue<Long> {
        val s: String = appFeatures.analyticsStatsParams.dispatchIntervalSec
        // Non-numeric entries are dropped, and entries are not trimmed, so "10,abc,30" yields [10,
        // 30] and "10, 30" yields only [10]; if nothing parses, the single default interval is
        // used.
        val intervalSeconds: List<Long> = s
            .split(",")
            .map(String::toLongOrNull)
            .filter { it != null }
            .map { it!! }
            .takeIf { it.isNotEmpty() } ?: listOf(InnerStatDefaults.DEFAULT_DISPATCH_INTERVAL)
        val intervalMillis: List<Long> = intervalSeconds
            .map { TimeUnit.SECONDS.toMillis(it) }
            .also {
                Logger.reportIf("Parsed intervals are empty", it.isEmpty())
            }

        return ArrayDeque(intervalMillis)
    }

    /**
     * Never removes the last entry, so the queue is never left empty by retries; returns true only
     * when an entry was actually dropped.
     */
    private fun dropFirstInterval(intervals: Queue<Long>): Boolean {
        return intervals.size > 1 && intervals.poll() != null
    }

    override fun getNextIntervalMillis(): Long {
        return intervalQueue.peek() ?: TimeUnit.SECONDS.toMillis(InnerStatDefaults.DEFAULT_DISPATCH_INTERVAL)
    }

    override fun refreshIntervals() {
        val queueWithDroppedElements = buildIntervalQueue()
        synchronized(lock) {
            // Replays the retries already made on the fresh list so the schedule keeps its place:
            // with "10,30,60" and two retries the head becomes 60 s.
            repeat(retryCount) { dropFirstInterval(queueWithDroppedElements) }
            intervalQueue = queueWithDroppedElements
        }
    }

    override fun onRetry() {
        // retryCount counts only real drops, so retries made on the last entry do not inflate the
        // number replayed by refreshIntervals.
        synchronized(lock) { if (dropFirstInterval(intervalQueue)) retryCount++ }
    }

    override fun reset() {
        intervalQueue = buildIntervalQueue()
        retryCount = 0
    }
}
