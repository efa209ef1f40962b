/*
 * Sends each poll outcome as a poll-viewed event, passing false for negative and true for
 * positive.
 */
package poll.stats

import app.analytics4.AnalyticsEventSender

class PollEventsTracker(private val innerEventsTracker: AnalyticsEventSender) {
    fun trackPollNegative(pollId: String) {
        innerEventsTracker.trackPollViewed(false, pollId)
    }

    fun trackPollPositive(pollId: String) {
        innerEventsTracker.trackPollViewed(true, pollId)
    }
}
