/*
 * Logs cross-promo analytics events. Each extension on AnalyticsLogger wraps the promo type's name
 * in DataDeletion inside LanviTecProperties, then sends a GenericAnalyticsEvent under a fixed
 * event name.
 */
package app.lanvitec

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent

internal object LanviTecAnalytics {

    fun AnalyticsLogger.trackViewed(lanviTecType: LanviTecType) {
        // All three methods build the same payload and differ only in event name; for example,
        // STICKY_FOOTER sends the name sticky_footer.
        val properties = LanviTecProperties(DataDeletion(lanviTecType.getTypeName()))
        logGenericEvent(GenericAnalyticsEvent("Cross Promo Viewed", properties))
    }

    fun AnalyticsLogger.trackClosed(lanviTecType: LanviTecType) {
        val properties = LanviTecProperties(DataDeletion(lanviTecType.getTypeName()))
        logGenericEvent(GenericAnalyticsEvent("Cross Promo Closed", properties))
    }

    fun AnalyticsLogger.trackTapped(lanviTecType: LanviTecType) {
        val properties = LanviTecProperties(DataDeletion(lanviTecType.getTypeName()))
        logGenericEvent(GenericAnalyticsEvent("Cross Promo Tapped", properties))
    }
}
