/*
 * Sends three age-related analytics events through an AnalyticsLogger. The functions are
 * extensions declared inside an object, so callers need AgeReporter in scope, for example
 * with(AgeReporter) { logger.reportAgeAccepted(age) }.
 */
package belbelio

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent

object AgeReporter {
    fun AnalyticsLogger.reportAgeAccepted(age: String) {
        // The age string is nested under the annotated names belbelio, then age.
        val appLorvoTecProperties = AppLorvoTecProperties(
            belbelio = BelbeLio(age = age)
        )
        logGenericEvent(
            GenericAnalyticsEvent(
                eventName = "Age Accepted",
                properties = appLorvoTecProperties
            )
        )
    }
    fun AnalyticsLogger.reportAgeClosed(age: String) {
        val appLorvoTecProperties = AppLorvoTecProperties(
            belbelio = BelbeLio(age = age)
        )
        logGenericEvent(
            GenericAnalyticsEvent(
                eventName = "Age Closed",
                properties = appLorvoTecProperties
            )
        )
    }
    fun AnalyticsLogger.reportAgeViewed() {
        // The viewed event carries no properties at all, not even an empty belbelio object.
        val appLorvoTecProperties = null
        logGenericEvent(
            GenericAnalyticsEvent(
                eventName = "Age Viewed",
                properties = appLorvoTecProperties
            )
        )
    }
}
