/*
 * Reads active notifications; any Throwable is reported through SoftAssertions and an empty list
 * is returned instead.
 */
package app.notifications.push

import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationManagerCompat
import app.logging.SoftAssertions

fun NotificationManagerCompat.activeNotificationsOrEmpty(): List<StatusBarNotification> =
    try {
        activeNotifications
    } catch (ex: Throwable) {
        SoftAssertions.failWithException(ex)
        emptyList()
    }
