package notifications.debug

/**
 * Takes a push's data map: the debug build shows and records it (DebugNotificationHandler), other
 * builds drop it (NoOpNotificationHandler).
 */
interface NotificationHandler {
    fun handle(data: Map<String, String>)
}
