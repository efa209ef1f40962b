package builder

import android.app.Notification
import app.notifications.push.NotificationParams

/**
 * Turns a push's params into the notification posted on a channel; the displayers take a fresh
 * one per push (a picture or an expandable layout, by the push's kind).
 */
interface NotificationBuilder {
    fun createNotification(notificationChannelId: String, notificationParams: NotificationParams): Notification
}
