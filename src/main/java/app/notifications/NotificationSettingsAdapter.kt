/*
 * Flattens notification setting groups into one adapter list. Each group adds a header row, then
 * for each setting a row holding its current Boolean value followed by a divider row. Setting rows
 * use view types from 1 upward, derived from the setting's ordinal, so they never clash with the
 * negative header and divider types.
 */
package app.notifications

import javax.inject.Inject
import app.recycler.DataItem
import notifications.settings.NotificationSetting
import notifications.settings.NotificationSettingsGroup
import ui.adapter.ViewBinderAdapter

class NotificationSettingsAdapter @Inject constructor(factory: NotificationSettingsViewFactory) :
    ViewBinderAdapter(factory) {

    /**
     * valueProvider is called once per setting while the list is built, so the switch states are a
     * snapshot. Calling this again replaces the whole list and redraws every row.
     */
    fun buildItems(
        groups: List<NotificationSettingsGroup>,
        valueProvider: (NotificationSetting) -> Boolean
    ) {
        val items: MutableList<DataItem<out Any>> =
            ArrayList<DataItem<out Any>>()
        for (group in groups) {
            // -1 is the header view type
            items.add(DataItem(group.header, -1))
            for (setting in group.notificationSettings) {
                items.add(
                    DataItem(
                        valueProvider.invoke(setting),
                        getViewTypeFor(setting)
                    )
                )
                // -2 is the divider view type
                items.add(DataItem<Any>(-2))
            }
        }
        this.items = items
        notifyDataSetChanged()
    }

    companion object {
        fun getViewTypeFor(notificationSetting: NotificationSetting): Int {
            return notificationSetting.ordinal + 1
        }

        /**
         * This reverses getViewTypeFor: type 3 gives the entry at index 2. Header -1 and divider
         * -2 give indices -2 and -3, which getOrNull turns into null.
         */
        fun settingForViewType(viewType: Int): NotificationSetting? {
            return NotificationSetting.entries
                .getOrNull(viewType - 1)
        }
    }
}
