package app.analytics4

import dagger.Lazy as a_2
import app.analytics4.AnalyticsEventSender as InnerEventsTracker

class InnerAnalyticsProvider(
    private val eventsTrackerLazy: a_2<InnerEventsTracker>,
    private val analyticsHelperLazy: a_2<InnerAnalyticsHelper>
) {
    /**
     * Each read calls get() on the holder; this class keeps no resolved reference.
     */
    val innerAnalyticsHelper: InnerAnalyticsHelper
        get() = analyticsHelperLazy.get()

    val innerEventsTracker: InnerEventsTracker
        get() = eventsTrackerLazy.get()
}
