package settings.list

import adapter.AdapterDiffCallback
import adapter.ListItem
import items.HeaderItem
import items.SettingItem

/**
 * Diff rule of the settings list: a row of the same setting (or a header of the same title) is the
 * same item, so a new value updates the row in place.
 */
object PrivacyScreenConfig : AdapterDiffCallback() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = when {
        oldItem is SettingItem && newItem is SettingItem -> oldItem.settingType == newItem.settingType
        oldItem is HeaderItem && newItem is HeaderItem -> oldItem.title == newItem.title
        else -> oldItem == newItem
    }
}
