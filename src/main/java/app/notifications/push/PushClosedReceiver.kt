/*
 * Reports a dismissed push to analytics: it injects the wrapped NotificationClosedReceiver on
 * first use, reads push details from intent extras and sends them through that receiver's tracker.
 */
package app.notifications.push

import app.analytics4.AnalyticsEventSender
import android.content.Context
import android.content.Intent
import com.common.notifications.NotificationClosedReceiver
import app.fragment.injection.Injector
import app.startup3.BaseReceiver

class PushClosedReceiver(
        private val closedReceiver: NotificationClosedReceiver) : BaseReceiver() {

    private var registered = false
    private val tracker: AnalyticsEventSender
        get() = closedReceiver.innerEventsTracker.get()

    override fun onReceiveIntent(context: Context, intent: Intent) {
        super.onReceiveIntent(context, intent)
        // Injection runs on the first intent only, and it must come before tracking because the
        // tracker getter reads innerEventsTracker from the injected receiver.
        if (!registered) {
            Injector.getAppComponent().inject(closedReceiver)
            registered = true
        }
        val pushTypeId = intent.getStringExtra("PUSH_TYPE_ID")
        val pushToken = intent.getStringExtra("PUSH_TOKEN")
        val pushType = intent.getStringExtra("PUSH_TYPE")
        val pushText = intent.getStringExtra("PUSH_TEXT")
        val pushCause = intent.getStringExtra("PUSH_CAUSE")
        val pushIssueType = intent.getStringExtra("PUSH_ISSUE_TYPE")
        // Yields -1 when the extra is absent; missing string extras come back as null.
        val numOfBadges = intent.getIntExtra("NUM_OF_BADGES", -1)
        tracker.trackPushNotificationClosed(pushToken, pushType, pushTypeId, pushText, pushCause, pushIssueType, numOfBadges)
    }
}
