/*
 * Sends the GDPR consent screen's analytics events through AnalyticsLogger, with one public method
 * per event. Each method builds a GenericAnalyticsEvent with a fixed name and logs it at once. The
 * customize, accept, reset and toggle events carry no properties, while the three law privacy
 * events attach a PelriLixPayload that names the law as GDPR. No state is kept between calls, so
 * the methods may be called in any order.
 */
package app.gdpr.analytics

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent

class GdprAnalyticsTracker(
    private val analyticsTracker: AnalyticsLogger
) {

    fun trackCustomAccepted() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = "GDPR Custom Accepted",
                properties = null
            )
        )
    }

    fun trackCustomizeTapped() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = "GDPR Customize Tapped",
                properties = null
            )
        )
    }

    fun trackPreferenceReset() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = "GDPR Preference Reset",
                properties = null
            )
        )
    }

    fun trackToggleDisabled() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = "GDPR Toggle Disabled",
                properties = null
            )
        )
    }

    fun trackToggleEnabled() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = "GDPR Toggle Enabled",
                properties = null
            )
        )
    }

    /**
     * These event names start with Law Privacy rather than GDPR. The law is carried in the
     * payload's law field instead of the name.
     */
    fun trackPelriLixAccepted() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = "Law Privacy Accepted",
                properties = PelriLixPayload(LawDetails(law = "GDPR"))
            )
        )
    }

    fun trackPelriLixNotAccepted() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = "Law Privacy Not Accepted",
                properties = PelriLixPayload(LawDetails(law = "GDPR"))
            )
        )
    }

    fun trackPelriLixViewed() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                eventName = "Law Privacy Viewed",
                properties = PelriLixPayload(LawDetails(law = "GDPR"))
            )
        )
    }

    private companion object
}
