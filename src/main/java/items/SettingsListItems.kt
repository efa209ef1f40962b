package items

import adapter.ListItem
import settingtypes.SettingType

/** The title of a section of the settings list. */
data class HeaderItem(val title: String) : ListItem

/** The thin line between the rows of the settings list. */
object DividerItem : ListItem

/** A note closing a section (what linking a network gives); it shows its text only. */
data class ButtonItem(val title: String) : ListItem

/**
 * A row that opens one setting ([settingType]): its title and, when there is one, the current
 * value in its colour; [iconRes] is a drawable shown at the end of the row, none when not above 0.
 */
data class SettingItem(
    val title: String,
    val value: String?,
    val valueTextColor: Int,
    val settingType: SettingType,
    val valueTextColorRes: Int,
    val iconRes: Int,
) : ListItem
