/*
 * Turns each collected HTTP stat into one analytics event and hands it to AnalyticsWrapper. track
 * picks the event name from the request type given at construction, then fills attributes along
 * one of three paths. An HTTP error gets both response and error attributes, an exception gets
 * only error attributes, and anything else gets response attributes. Both attribute helpers read
 * the connection type from the monitor at the moment of tracking, not when the request ran.
 */
package mobi.garlavel.rest.logging.trackers

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsWrapper
import app.connectivity.ConnectivityMonitor
import mobi.garlavel.rest.logging.OkHttpStatsCollector
import mobi.garlavel.rest.logging.isException
import mobi.garlavel.rest.logging.isHttpError

class AnswersOkHttpStatsTracker(
    private val requestType: RequestType,
    private val connectivityMonitor: ConnectivityMonitor
) : OkHttpStatsCollector.Tracker {
    override fun track(stat: OkHttpStatsCollector.HttpStat) {
        val analyticsEvent = AnalyticsEvent(getEventName())

        // HTTP error is tested before exception, so a stat that matches both takes this path and
        // reports its status code as the error text.
        if (stat.isHttpError()) {
            putResponseAttributes(analyticsEvent, stat)
            putErrorAttributes(analyticsEvent, stat.statusCode.toString())
        } else if (stat.isException()) {
            // No response attributes are added here, so an exception event carries only the
            // network type and the system error code, with no status or latency.
            putErrorAttributes(analyticsEvent, stat.systemErrorCode)
        } else {
            putResponseAttributes(analyticsEvent, stat)
        }

        AnalyticsWrapper.track(analyticsEvent)
    }

    private fun getEventName(): String =
        when (requestType) {
            RequestType.CONTENT -> EVENT_NAME_NET_REQUEST_CONTENT
            RequestType.GLIDE -> EVENT_NAME_NET_REQUEST_GLIDE
            else -> EVENT_NAME_NET_REQUEST_API
        }

    private fun getNetworkType(): String = connectivityMonitor.getConnectionType()

    private fun getTTFB(httpStat: OkHttpStatsCollector.HttpStat): Long = httpStat.timeToFirstByte

    private fun putErrorAttributes(
        analyticsEvent: AnalyticsEvent,
        errorText: String
    ) {
        analyticsEvent.params.putString(PARAM_NET_TYPE, getNetworkType())
        analyticsEvent.params.putString(PARAM_NET_ERROR, errorText)
    }

    private fun putResponseAttributes(
        analyticsEvent: AnalyticsEvent,
        httpStat: OkHttpStatsCollector.HttpStat
    ) {
        analyticsEvent.params.putString(PARAM_NET_TYPE, getNetworkType())
        analyticsEvent.params.putString(PARAM_HTTP_STATUS, httpStat.statusCode.toString())
        analyticsEvent.params.putLong(PARAM_LATENCY, httpStat.totalTime)

        // This is true only when called from the HTTP-error path of track, so successful responses
        // never carry this attribute.
        if (httpStat.isHttpError()) {
            analyticsEvent.params.putString(PARAM_HTTP_STATUS_ERROR, httpStat.statusCode.toString())
        }

        val ttfb = getTTFB(httpStat)
        // A TTFB of zero or below is left out of the event rather than sent.
        if (ttfb > 0) {
            analyticsEvent.params.putLong(PARAM_TTFB, ttfb)
        }
    }

    enum class RequestType {
        API, SIDE, GLIDE, CONTENT
    }

    companion object {
        private const val EVENT_NAME_NET_REQUEST_API = "Net_ApiRequest"
        private const val EVENT_NAME_NET_REQUEST_GLIDE = "Net_GlideRequest"
        private const val EVENT_NAME_NET_REQUEST_CONTENT = "Net_ContentRequest"

        private const val PARAM_NET_TYPE = "net_type"
        private const val PARAM_HTTP_STATUS = "http_status"
        private const val PARAM_HTTP_STATUS_ERROR = "http_status_error"
        private const val PARAM_NET_ERROR = "net_error"
        private const val PARAM_TTFB = "ttfb"
        private const val PARAM_LATENCY = "latency"
    }
}
