package reporting

import analytics.AnalyticsLogger

/**
 * The notifications permission screen's analytics events: the screen shown, the frequency chosen,
 * and the permission asked, granted or denied; each goes to the analytics logger with the screen's
 * location (the experiment's screen id) as a property.
 */
object NotificationsScreenAnalytics {

    /** Property values the events carry. */
    object Params {
        object Permission {
            /** Where the permission was asked from. */
            enum class Origin(val value: String) {
                ONBOARDING("onboarding"),
            }
        }
    }

    fun trackScreenShown(logger: AnalyticsLogger, location: Long) {
        logger.logEvent("notifications_screen_shown", mapOf("location" to location))
    }

    fun trackHighFrequencyChosen(logger: AnalyticsLogger, location: Long) =
        trackFrequencyChosen(logger, "high", location)

    fun trackMediumFrequencyChosen(logger: AnalyticsLogger, location: Long) =
        trackFrequencyChosen(logger, "medium", location)

    fun trackLowFrequencyChosen(logger: AnalyticsLogger, location: Long) =
        trackFrequencyChosen(logger, "low", location)

    fun trackPermissionRequested(logger: AnalyticsLogger, origin: Params.Permission.Origin, location: Long) =
        trackPermission(logger, "notifications_permission_requested", origin, location)

    fun trackPermissionGranted(logger: AnalyticsLogger, origin: Params.Permission.Origin, location: Long) =
        trackPermission(logger, "notifications_permission_granted", origin, location)

    fun trackPermissionDenied(logger: AnalyticsLogger, origin: Params.Permission.Origin, location: Long) =
        trackPermission(logger, "notifications_permission_denied", origin, location)

    private fun trackFrequencyChosen(logger: AnalyticsLogger, frequency: String, location: Long) {
        logger.logEvent("notifications_frequency_chosen", mapOf("frequency" to frequency, "location" to location))
    }

    private fun trackPermission(
        logger: AnalyticsLogger,
        eventName: String,
        origin: Params.Permission.Origin,
        location: Long,
    ) {
        logger.logEvent(eventName, mapOf("origin" to origin.value, "location" to location))
    }
}
