/*
 * NotificationHandler whose handle ignores every payload.
 */
package notifications.debug

class NoOpNotificationHandler : NotificationHandler {
    override fun handle(data: Map<String, String>) {
        //noop
    }
}
