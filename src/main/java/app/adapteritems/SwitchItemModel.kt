package app.adapteritems

import adapter.ListItem
import consent.ConsentCategory

/**
 * A row with a switch. A header row has no id: its switch turns the whole category on or off.
 */
sealed class SwitchItemModel : ListItem {

    abstract val id: Int?
    abstract val title: String
    abstract val state: Boolean
    abstract val category: ConsentCategory

    data class SwitchHeaderItem(
        override val id: Int?,
        override val title: String,
        override val state: Boolean,
        override val category: ConsentCategory
    ) : SwitchItemModel()

    data class SwitchItem(
        override val id: Int?,
        override val title: String,
        override val state: Boolean,
        override val category: ConsentCategory
    ) : SwitchItemModel()
}
