package pushmanager

import javax.inject.Inject
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.service.notification.StatusBarNotification

/**
 * The pushes the app has in the status bar: finds, trims and cancels them, and marks the tap
 * intents of a push with its notification id and whether a tap hides it (DeepLinkHandler reads the
 * id extra back to tell a push tap from a plain deep link).
 */
class PushNotificationsManager @Inject constructor(context: Context) {

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun findNotifications(predicate: (StatusBarNotification) -> Boolean): List<StatusBarNotification> =
        notificationManager.activeNotifications.filter(predicate)

    /**
     * Cancels the one posted first of [notifications] (of two posted at once, the one with the
     * earlier notification time); nothing when the list is empty.
     */
    fun removeOldestNotification(notifications: List<StatusBarNotification>) {
        notifications.minWithOrNull(compareBy({ it.postTime }, { it.notification.`when` }))?.let(::cancel)
    }

    fun cancelNotifications(predicate: (StatusBarNotification) -> Boolean) {
        findNotifications(predicate).forEach(::cancel)
    }

    fun clearNotifications() {
        notificationManager.cancelAll()
    }

    fun hasPendingPush(notificationId: Int): Boolean =
        findNotifications { it.id == notificationId }.isNotEmpty()

    fun removePush(notificationId: Int) {
        cancelNotifications { it.id == notificationId }
    }

    fun putNotificationId(intent: Intent, notificationId: Int) {
        intent.putExtra(NOTIFICATION_ID_EXTRA, notificationId)
    }

    fun putHideOnClick(intent: Intent, hideOnClick: Boolean) {
        intent.putExtra(HIDE_ON_CLICK_EXTRA, hideOnClick)
    }

    /**
     * A tapped push marked hide-on-click (a featured push, which a tap does not cancel by itself)
     * is taken off the status bar; other pushes stay as they are.
     */
    fun onPushOpened(intent: Intent) {
        if (intent.getBooleanExtra(HIDE_ON_CLICK_EXTRA, false) && intent.hasExtra(NOTIFICATION_ID_EXTRA)) {
            removePush(intent.getIntExtra(NOTIFICATION_ID_EXTRA, 0))
        }
    }

    private fun cancel(notification: StatusBarNotification) {
        notificationManager.cancel(notification.tag, notification.id)
    }

    companion object {
        const val NOTIFICATION_ID_EXTRA = "mobi.garlavel.notifications.featured.PushNotificationsManager.NOTIFICATION_ID"
        const val HIDE_ON_CLICK_EXTRA = "mobi.garlavel.notifications.featured.PushNotificationsManager.HIDE_ON_CLICK"
    }
}
