/*
 * Logs a "Toast Viewed" event whose properties carry the toast's analytics name, or a null name
 * when no toast is given.
 */
package co.telralio.toast

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent
import app.toast.ToastMessage

object ToastAnalytics {
    fun AnalyticsLogger.trackToastViewed(toast: ToastMessage?) {
        logGenericEvent(
            GenericAnalyticsEvent(
                "Toast Viewed",
                ToastProperties(Screen(toast?.let(::toAnalyticsName)))
            )
        )
    }
}
