/*
 * Forwards each HTTP stat to an AnalyticsEventSender as an HttpResponseEvent. The stat's fields
 * are copied into the event in one positional setProperties call. Only the protocol is turned into
 * a text label first.
 */
package mobi.garlavel.rest.logging.trackers

import app.analytics4.AnalyticsEventSender
import mobi.garlavel.analytics.inner.json.HttpResponseEvent
import mobi.garlavel.rest.logging.OkHttpStatsCollector.HttpStat
import mobi.garlavel.rest.logging.OkHttpStatsCollector.Tracker
import okhttp3.Protocol

class DwhOkHttpStatsTracker(private val innerEventsTracker: AnalyticsEventSender) : Tracker {
    override fun track(stat: HttpStat) {
        innerEventsTracker.trackHttpResponse(convertToStatEvent(stat))
    }

    private fun convertToStatEvent(httpStat: HttpStat): HttpResponseEvent =
        HttpResponseEvent().apply {
            // Arguments are positional, so their order must match setProperties exactly. Swapping
            // two of the same type, such as two timings, would still compile but would put values
            // in the wrong fields.
            setProperties(
                httpStat.resolveTime,
                httpStat.connectTime,
                httpStat.writeTime,
                httpStat.headersTime,
                httpStat.bodyTime,
                httpStat.totalTime,
                httpStat.fromCache,
                httpStat.urlDomain,
                httpStat.urlPath,
                getStatHttpVersion(httpStat.httpVersion),
                httpStat.contentType,
                httpStat.contentLength,
                httpStat.statusCode,
                httpStat.systemErrorCode,
                httpStat.errorText,
                httpStat.networkType,
                httpStat.cellularType,
                httpStat.httpMethod
            )
        }

    /**
     * Null becomes an empty string, and the three known versions get fixed labels. Any other
     * protocol falls back to its toString.
     */
    private fun getStatHttpVersion(protocol: Protocol?): String = when (protocol) {
        null -> ""
        Protocol.HTTP_1_0 -> STAT_HTTP_1_0
        Protocol.HTTP_1_1 -> STAT_HTTP_1_1
        Protocol.HTTP_2 -> STAT_HTTP_2_0
        else -> protocol.toString()
    }

    private companion object {
        private const val STAT_HTTP_1_0 = "HTTP 1.0"
        private const val STAT_HTTP_1_1 = "HTTP 1.1"
        private const val STAT_HTTP_2_0 = "HTTP 2.0"
    }
}
