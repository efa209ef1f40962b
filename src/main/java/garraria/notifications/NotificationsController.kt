package garraria.notifications

import app.notifications.push.NotificationsEnabledChecker

/**
 * The push reminder asks the app whether notifications are on; the app's own checker answers, so
 * the reminder names it under the feature's name.
 */
typealias NotificationsController = NotificationsEnabledChecker
