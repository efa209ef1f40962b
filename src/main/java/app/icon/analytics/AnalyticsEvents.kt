package app.icon.analytics

import analytics.AnalyticsLogger
import co.telralio.appiconchanger.AppIcon

/** The app icon changer's analytics: the icon the store confirmed as the new one. */
object AnalyticsEvents {

    fun sendBgSelectAnalytics(analyticsTracker: AnalyticsLogger, icon: AppIcon) {
        analyticsTracker.logEvent("App Icon Selected", mapOf("icon" to icon.name.lowercase()))
    }
}
