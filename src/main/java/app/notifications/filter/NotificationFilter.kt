package app.notifications.filter

import app.notifications.push.NotificationParams

/**
 * A class for checking if the notification is active or not.
 */
interface NotificationFilter {

    /**
     * A method for checking if the notification is active or not.
     * @param notificationParams notification params
     * @return true - if notification is active, false - otherwise
     */
    fun isActiveNotification(notificationParams: NotificationParams): Boolean
}
