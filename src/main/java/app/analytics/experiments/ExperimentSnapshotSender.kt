package app.analytics.experiments

import app.analytics4.InnerAnalyticsProvider
import app.settings.filter.ContentFilter
import settings.raw.RawAppSettingsSnapshot
import analytics.SnapshotListener

class ExperimentSnapshotSender(
        private val innerAnalytic: InnerAnalyticsProvider
) : SnapshotListener {

    override fun onSnapshot(snapshot: RawAppSettingsSnapshot) {
        // Only values that ContentFilter marks reportable reach the events tracker. The rest are
        // dropped.
        val parameters = snapshot.getAppSettings().values.filter { ContentFilter.isReportable(it) }

        innerAnalytic.getEventsTracker().updateAppSettings(parameters)
    }
}
