/*
 * Defines three AnalyticsLogger extensions that each log one generic event with a fixed name. All
 * three attach the same properties, a PushPermission built from "system". Callers must bring the
 * object into scope to call them on a logger, as GarraRiaPresenter does with
 * with(PushPermissionAnalytics).
 */
package app.pushpermission

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent

public object PushPermissionAnalytics {
    /**
     * Logged when the system request returns not granted.
     */
    public fun AnalyticsLogger.trackPermissionFailed() {
        logGenericEvent(
            event = GenericAnalyticsEvent(
                eventName = "Push Permission Failed",
                properties = PushPermissionProperties(
                    permission = PushPermission("system"),
                ),
            ),
        )
    }

    public fun AnalyticsLogger.trackPermissionGranted() {
        logGenericEvent(
            event = GenericAnalyticsEvent(
                eventName = "Push Permission Granted",
                properties = PushPermissionProperties(
                    permission = PushPermission("system"),
                ),
            ),
        )
    }

    public fun AnalyticsLogger.trackPermissionViewed() {
        logGenericEvent(
            event = GenericAnalyticsEvent(
                eventName = "Push Permission Viewed",
                properties = PushPermissionProperties(
                    permission = PushPermission("system"),
                ),
            ),
        )
    }
}
