/*
 * Forwards the screen's load, save and per-switch updates to the view model. updateSetting only
 * changes its in-memory map, and nothing is persisted until onSaveSettings.
 */
package notificationsettings

import javax.inject.Inject
import notifications.settings.NotificationSetting

class NotificationSettingsInteractions @Inject constructor(private val viewModel: NotificationSettingsViewModel) {

    fun loadSettings(supportedSettings: List<NotificationSetting>) = viewModel.loadSettings(supportedSettings)

    fun onSaveSettings() = viewModel.saveSettings()

    fun updateSetting(notificationSetting: NotificationSetting, isEnabled: Boolean) {
        viewModel.setSettingEnabled(notificationSetting, isEnabled)
    }
}
