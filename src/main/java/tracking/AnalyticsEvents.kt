package tracking

import analytics.AnalyticsLogger

/**
 * The nick colour changer's analytics: the controller reports each saved colour (hex RGB) here.
 */
object AnalyticsEvents {

    fun logColorSaved(logger: AnalyticsLogger, color: String) {
        logger.logEvent("Nick Color Saved", mapOf("color" to color))
    }
}
