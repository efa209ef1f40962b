/*
 * Binds one notification setting row. bind shows the title of the setting given to
 * setSelectedSetting and attaches a click handler, bindPayload sets the switch from the row's
 * Boolean value, and unbind removes the click handler. A click flips the switch, then passes the
 * new state to analytics and to the settings interactions.
 */
package app.notifications

import javax.inject.Inject
import app.viewholder.SingleViewViewHolder
import analytics.NotificationSettingsAnalytics
import mobi.garlavel.view.settings.SettingsItemLayout
import notifications.settings.NotificationSetting
import notificationsettings.NotificationSettingsInteractions
import ui.binding.ViewHolderBinder

class NotificationSettingsBinder @Inject constructor(
    private val interactions: NotificationSettingsInteractions,
    private val analytics: NotificationSettingsAnalytics
) : ViewHolderBinder<SingleViewViewHolder<out SettingsItemLayout>, Boolean>() {
    /**
     * The view factory sets this right after obtaining the binder. While it is null, the title is
     * blank and clicks only flip the switch, with nothing tracked or saved.
     */
    private var selectedSetting: NotificationSetting? = null
    override fun bind(viewHolder: SingleViewViewHolder<out SettingsItemLayout>) {
        val setting = selectedSetting
        if (setting != null) {
            viewHolder.view.setMainText(viewHolder.context2.getString(setting.titleRes))
        } else {
            viewHolder.view.setMainText("")
        }
        val layout = viewHolder.view
        layout.setOnClickListener { onItemClicked(layout) }
    }

    override fun bindPayload(viewHolder: SingleViewViewHolder<out SettingsItemLayout>, payload: Boolean) {
        bindSwitchState(viewHolder, payload)
    }

    override fun unbind(viewHolder: SingleViewViewHolder<out SettingsItemLayout>) {
        viewHolder.view.setOnClickListener(null)
    }

    private fun bindSwitchState(viewHolder: SingleViewViewHolder<out SettingsItemLayout>, value: Boolean) {
        viewHolder.view.setSwitcherState(value)
    }

    fun setSelectedSetting(setting: NotificationSetting?) {
        selectedSetting = setting
    }

    private fun onItemClicked(settingItemLayout: SettingsItemLayout) {
        // Toggling first means both calls below read the switch's new state rather than the state
        // before the click.
        settingItemLayout.toggleSwitch()
        val setting = selectedSetting
        if (setting != null) {
            analytics.trackSettingChanged(
                setting.eventName,
                settingItemLayout.getSwitchState()
            )
            interactions.updateSetting(
                setting,
                settingItemLayout.getSwitchState()
            )
        }
    }
}
