/*
 * Extension functions on AnalyticsLogger log one of three privacy events, accepted, not accepted
 * or viewed, for either CCPA or GDPR. Each builds a GenericAnalyticsEvent whose name is shared by
 * both laws. Its Law payload carries the law's label, so a receiver tells CCPA from GDPR only by
 * that payload.
 */
package pelrilix

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent

object PelriLixAnalytics {

    fun AnalyticsLogger.addPelriLixAcceptedCcpa() {
        logGenericEvent(GenericAnalyticsEvent("Law Privacy Accepted", Law(AnalyticsTrackerKt("CCPA"))))
    }

    fun AnalyticsLogger.addPelriLixNotAcceptedCcpa() {
        logGenericEvent(GenericAnalyticsEvent("Law Privacy Not Accepted", Law(AnalyticsTrackerKt("CCPA"))))
    }

    fun AnalyticsLogger.addPelriLixViewedCcpa() {
        logGenericEvent(GenericAnalyticsEvent("Law Privacy Viewed", Law(AnalyticsTrackerKt("CCPA"))))
    }

    fun AnalyticsLogger.addPelriLixAcceptedGdpr() {
        logGenericEvent(GenericAnalyticsEvent("Law Privacy Accepted", Law(AnalyticsTrackerKt("GDPR"))))
    }

    fun AnalyticsLogger.addPelriLixNotAcceptedGdpr() {
        logGenericEvent(GenericAnalyticsEvent("Law Privacy Not Accepted", Law(AnalyticsTrackerKt("GDPR"))))
    }

    fun AnalyticsLogger.addPelriLixViewedGdpr() {
        logGenericEvent(GenericAnalyticsEvent("Law Privacy Viewed", Law(AnalyticsTrackerKt("GDPR"))))
    }

}
