/*
 * Gives access to the inner event tracker and analytics helper through dagger Lazy, so neither is
 * created until its property is first read.
 */
package app.analytics4

import dagger.Lazy
import app.analytics4.AnalyticsEventSender as InnerEventsTracker

class InnerAnalyticsProvider(
    private val eventsTrackerLazy: Lazy<InnerEventsTracker>,
    private val analyticsHelperLazy: Lazy<InnerAnalyticsHelper>
) {
    /**
     * Each read calls Lazy.get(), which creates the instance on first use and returns that same
     * instance afterwards.
     */
    val innerAnalyticsHelper: InnerAnalyticsHelper
        get() = analyticsHelperLazy.get()

    val innerEventsTracker: InnerEventsTracker
        get() = eventsTrackerLazy.get()
}
