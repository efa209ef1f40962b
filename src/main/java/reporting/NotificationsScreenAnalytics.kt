package reporting

import analytics.AnalyticsLogger

/**
 * The notifications screen's analytics events. Each carries the screen's location (the experiment's
 * screen id); the permission events also say where the request came from ([Params.Permission.Origin]).
 */
object NotificationsScreenAnalytics {

    object Params {
        const val LOCATION = "location"
        const val FREQUENCY = "frequency"

        object Permission {
            const val ORIGIN = "origin"

            /** Where the permission request was made. */
            enum class Origin(val value: String) {
                ONBOARDING("onboarding"),
            }
        }
    }

    fun trackScreenShown(tracker: AnalyticsLogger, location: Long) {
        tracker.logEvent("Notifications Screen Shown", mapOf(Params.LOCATION to location))
    }

    fun trackHighFrequencyChosen(tracker: AnalyticsLogger, location: Long) =
        trackFrequencyChosen(tracker, "high", location)

    fun trackMediumFrequencyChosen(tracker: AnalyticsLogger, location: Long) =
        trackFrequencyChosen(tracker, "medium", location)

    fun trackLowFrequencyChosen(tracker: AnalyticsLogger, location: Long) =
        trackFrequencyChosen(tracker, "low", location)

    fun trackPermissionRequested(tracker: AnalyticsLogger, origin: Params.Permission.Origin, location: Long) =
        trackPermission(tracker, "Notifications Permission Requested", origin, location)

    fun trackPermissionGranted(tracker: AnalyticsLogger, origin: Params.Permission.Origin, location: Long) =
        trackPermission(tracker, "Notifications Permission Granted", origin, location)

    fun trackPermissionDenied(tracker: AnalyticsLogger, origin: Params.Permission.Origin, location: Long) =
        trackPermission(tracker, "Notifications Permission Denied", origin, location)

    private fun trackFrequencyChosen(tracker: AnalyticsLogger, frequency: String, location: Long) {
        tracker.logEvent(
            "Notifications Frequency Chosen",
            mapOf(Params.FREQUENCY to frequency, Params.LOCATION to location)
        )
    }

    private fun trackPermission(
        tracker: AnalyticsLogger,
        event: String,
        origin: Params.Permission.Origin,
        location: Long,
    ) {
        tracker.logEvent(event, mapOf(Params.Permission.ORIGIN to origin.value, Params.LOCATION to location))
    }
}
