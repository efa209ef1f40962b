/*
 * One stored push: its key-value payload and the receipt time in epoch milliseconds.
 */
package notifications.debug

data class NotificationData (
    val notificationPayload: Map<String, String>,
    val timestamp: Long
)
