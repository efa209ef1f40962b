/*
 * On each settings snapshot, passes only the setting values that ContentFilter.isFiltered accepts
 * to the inner events tracker's ads visibility call; an empty result is still sent.
 */
package app.analytics.experiments

import javax.inject.Inject
import app.analytics4.InnerAnalyticsProvider
import experiments.ContentFilter
import settings.raw.RawAppSettingsSnapshot
import analytics.SnapshotListener

class ExperimentSnapshotSender @Inject constructor(
        private val innerAnalytic: InnerAnalyticsProvider
) : SnapshotListener {

    override fun onSnapshot(snapshot: RawAppSettingsSnapshot) {
        val parameters = snapshot.appSettings.values.filter { ContentFilter.isFiltered(it) }

        innerAnalytic.innerEventsTracker.trackAdsVisibility(parameters)
    }
}
