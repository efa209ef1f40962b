package app.gdpr.analytics

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent

/**
 * Each method logs one event by its literal name. Renaming a string changes what analytics
 * receives and splits that event's history.
 */
class GdprAnalyticsTracker(
    private val analyticsTracker: AnalyticsLogger
) {

    fun trackCustomAccepted() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                name = "GDPR Custom Accepted",
                payload = null
            )
        )
    }

    fun trackCustomizeTapped() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                name = "GDPR Customize Tapped",
                payload = null
            )
        )
    }

    fun trackPreferenceReset() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                name = "GDPR Preference Reset",
                payload = null
            )
        )
    }

    fun trackToggleDisabled() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                name = "GDPR Toggle Disabled",
                payload = null
            )
        )
    }

    fun trackToggleEnabled() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                name = "GDPR Toggle Enabled",
                payload = null
            )
        )
    }

    /**
     * Only the three Law Privacy events carry a payload, naming the law as GDPR. All other events
     * send a null payload.
     */
    fun trackPelriLixAccepted() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                name = "Law Privacy Accepted",
                payload = PelriLixPayload(LawDetails(law = "GDPR"))
            )
        )
    }

    fun trackPelriLixNotAccepted() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                name = "Law Privacy Not Accepted",
                payload = PelriLixPayload(LawDetails(law = "GDPR"))
            )
        )
    }

    fun trackPelriLixViewed() {
        analyticsTracker.logGenericEvent(
            GenericAnalyticsEvent(
                name = "Law Privacy Viewed",
                payload = PelriLixPayload(LawDetails(law = "GDPR"))
            )
        )
    }

    private companion object
}
