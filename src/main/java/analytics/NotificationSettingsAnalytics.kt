package analytics

import javax.inject.Inject

/**
 * Events of the settings screens: the support and profile menu buttons, the privacy notice and the
 * notification switches. Each is logged through the app's analytics logger with the name of what
 * was tapped or changed as its property.
 */
class NotificationSettingsAnalytics @Inject constructor(
    private val logger: AnalyticsLogger,
) {

    fun trackButtonClick(buttonName: String) {
        logger.logEvent("Settings Button Tapped", mapOf("button" to buttonName))
    }

    fun trackClick(itemName: String) {
        logger.logEvent("Settings Item Tapped", mapOf("item" to itemName))
    }

    fun trackMenuItemSelected(itemName: String) {
        logger.logEvent("Profile Menu Item Tapped", mapOf("item" to itemName))
    }

    fun trackMainSettingsClick() {
        logger.logEvent("Main Settings Tapped", null as Map<String, String>?)
    }

    fun trackOpened(screenName: String) {
        logger.logEvent("Settings Screen Opened", mapOf("screen" to screenName))
    }

    fun trackSettingChanged(settingName: String, isEnabled: Boolean) {
        logger.logEvent("Notification Setting Changed", mapOf("setting" to settingName, "enabled" to isEnabled))
    }
}
