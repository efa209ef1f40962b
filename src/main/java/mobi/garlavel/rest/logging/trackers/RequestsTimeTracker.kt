/*
 * Writes the total time of selected successful requests to the privacy logger under the tag
 * "http". track first filters with ignoreEvent, then builds an event name from the request's
 * domain and path. It stores totalTime as "time" and logs the event's string form.
 */
package mobi.garlavel.rest.logging.trackers

import app.analytics.AnalyticsEvent
import logging.PrivacyLogger
import mobi.garlavel.rest.domain.DomainProvider
import mobi.garlavel.rest.logging.OkHttpStatsCollector
import mobi.garlavel.rest.logging.isException
import mobi.garlavel.rest.logging.isHttpError

class RequestsTimeTracker(private val domainProvider: DomainProvider) : OkHttpStatsCollector.Tracker {

    override fun track(stat: OkHttpStatsCollector.HttpStat) {
        // This must run before getName. For an API domain, first throws NoSuchElementException
        // when no supported path matches, and this filter guarantees that one does.
        if (ignoreEvent(stat)) return
        val time = AnalyticsEvent(getName(stat))
        time.params.putLong("time", stat.totalTime)
        PrivacyLogger.tag("http").log(time.toString())
    }

    private fun getName(httpStat: OkHttpStatsCollector.HttpStat): String = when {
        // Matches when the endpoint string contains the request domain as a substring.
        domainProvider.geoEndpoint().contains(httpStat.urlDomain) -> NET_TIME_GEOIP

        // The first list entry contained in the path wins; for example, a path containing
        // "feeds/featured" yields "net_time_feeds_featured".
        domainProvider.apiEndpoint().contains(httpStat.urlDomain) -> supportedApiEndpoints.first { httpStat.urlPath.contains(it) }
            .let { "net_time_" + it.replace("/", "_") }
        else -> "net_time_" + httpStat.urlDomain.replace(".", "_")
    }

    // Only successful, non-cached requests to the geo endpoint or to a supported API endpoint are tracked
    private fun ignoreEvent(httpStat: OkHttpStatsCollector.HttpStat): Boolean {
        return httpStat.fromCache ||
                httpStat.isHttpError() || httpStat.isException() ||
                !(domainProvider.geoEndpoint().contains(httpStat.urlDomain)
                        || (domainProvider.apiEndpoint().contains(httpStat.urlDomain)
                        && supportedApiEndpoints.any { httpStat.urlPath.contains(it) }))
    }

    private companion object {

        /**
         * Entries are matched by substring against the URL path, so their order decides which name
         * a path matching several entries gets.
         */
        val supportedApiEndpoints = listOf(
                "app/settings",
                "app/privacy",
                "feeds/featured",
                "feeds/collective",
                "feeds/project_elements",
                "counters",
                "reads",
                "users/my/unread_messages"
        )

        private const val NET_TIME_GEOIP = "net_time_geoip"
    }
}
