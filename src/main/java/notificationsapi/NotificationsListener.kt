package notificationsapi

/** The notifications screen's host callback under the name this package's files use. */
typealias NotificationsListener = notifications.NotificationsListener
