/*
 * Contract for showing a notification under an id from its params and a prepared builder.
 */
package app.notifications.push

import androidx.core.app.NotificationCompat

interface NotificationDisplayer {
    fun show(notificationId: Int, params: NotificationParams, builder: NotificationCompat.Builder)
}
