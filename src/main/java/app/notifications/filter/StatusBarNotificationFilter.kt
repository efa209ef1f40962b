/*
 * Reports a notification as active when the shown notifications include one whose id equals the
 * params hash and whose tag equals the params channel id. The manager is obtained through dagger
 * Lazy on the first check.
 */
package app.notifications.filter

import androidx.core.app.NotificationManagerCompat
import app.notifications.push.NotificationParams
import app.notifications.push.activeNotificationsOrEmpty
import app.notifications.push.getNotificationHash
import dagger.Lazy

class StatusBarNotificationFilter
(private val notificationManager: Lazy<NotificationManagerCompat>)
    : NotificationFilter {

    override fun isActiveNotification(notificationParams: NotificationParams): Boolean {
        return notificationManager.get().activeNotificationsOrEmpty().any { notification ->
            notification.id == notificationParams.getNotificationHash() && notification.tag == notificationParams.channel.id
        }
    }
}
