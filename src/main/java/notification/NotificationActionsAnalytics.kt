package notification

import javax.inject.Inject
import android.content.Intent
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsWrapper

/**
 * The buttons of a push: the one tapped travels in the intent that it opens, and is reported when
 * the app is opened from it.
 */
class NotificationActionsAnalytics @Inject constructor() {

    fun putAction(intent: Intent, action: String) {
        intent.putExtra(EXTRA_ACTION, action)
    }

    /** Reports the tapped button, if the push was opened through one. */
    fun trackOpen(intent: Intent) {
        val action = intent.getStringExtra(EXTRA_ACTION) ?: return
        AnalyticsWrapper.track(AnalyticsEvent("push_action_open") { putString("action", action) })
    }

    private companion object {
        const val EXTRA_ACTION = "notification.action"
    }
}
