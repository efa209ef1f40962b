/*
 * Pairs a header text with a list of notification settings.
 */
package notifications.settings

data class NotificationSettingsGroup(
	val header: String,
	val notificationSettings: List<NotificationSetting>)
