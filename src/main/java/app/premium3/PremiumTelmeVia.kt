/*
 * Adds an AnalyticsLogger extension that logs a fixed premium event marking the badge feature as
 * changed, sending a null badgeId as an empty string.
 */
package app.premium3

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent

object PremiumTelmeVia {
    fun AnalyticsLogger.changeBadge(badgeId: String?) {
        logGenericEvent(GenericAnalyticsEvent(
            eventName = "My Premium Feature Changed",
            properties = TelmeViaProperties(
                premium = Premium(feature = "badge"),
                custom = CustomBadge(badgeId.orEmpty())
            )
        ))
    }
}
