/*
 * Sends ad-partner events to the analytics logger, each wrapping a Partner and an optional
 * AdLoadResult in ApCommonProperties under a fixed event name. Tap reports are sent at most once
 * per instance through a flag, while the load, view and failure reports go out on every call.
 */
package ads.analytics

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent

class AdAnalytics(private val analyticsTracker: AnalyticsLogger) {

    // The tap is reported only once per instance
    private var tapReported = false

    fun reportTapped(id: String, url: String) {
        // Repeat calls return here without logging, so a later tap on the same instance is dropped
        // even if its id or url differs.
        if (tapReported) return

        // The flag is set before logging, so if logGenericEvent throws, the tap still counts as
        // reported.
        tapReported = true
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = KEY_EVENT_AP_TAPPED,
                ApCommonProperties(partner = Partner(id = id, url = url))
            )
        )
    }

    /**
     * Load events put id and url into one-element ids and urls lists, leaving id and url null,
     * unlike the tap and view events.
     */
    fun reportLoadFailed(id: String, url: String, errorMsg: String, tookMls: Long) {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = KEY_EVENT_AP_LOAD_FAILED,
                ApCommonProperties(
                    partner = Partner(ids = listOf(id), urls = listOf(url)),
                    ad = AdLoadResult(tookMs = tookMls, errorMsg = errorMsg)
                )
            )
        )
    }

    fun reportLoaded(id: String, url: String, tookMls: Long) {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = KEY_EVENT_AP_LOADED,
                ApCommonProperties(
                    partner = Partner(ids = listOf(id), urls = listOf(url)),
                    ad = AdLoadResult(tookMs = tookMls)
                )
            )
        )
    }

    /**
     * View failures reuse AdLoadResult with only errorMsg set, so tookMs stays null.
     */
    fun reportViewFailed(id: String, url: String, errorMsg: String) {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = KEY_EVENT_AP_VIEW_FAILED,
                ApCommonProperties(
                    partner = Partner(id = id, url = url),
                    ad = AdLoadResult(errorMsg = errorMsg)
                )
            )
        )
    }

    fun reportViewed(id: String, url: String) {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = KEY_EVENT_AP_VIEWED,
                ApCommonProperties(partner = Partner(id = id, url = url))
            )
        )
    }

    private companion object {
        const val KEY_EVENT_AP_TAPPED = "AP Tapped"
        const val KEY_EVENT_AP_LOAD_FAILED = "AP Load Failed"
        const val KEY_EVENT_AP_LOADED = "AP Loaded"
        const val KEY_EVENT_AP_VIEW_FAILED = "AP View Failed"
        const val KEY_EVENT_AP_VIEWED = "AP Viewed"
    }
}
