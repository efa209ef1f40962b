package ui.adapter.item2

import adapter.ListItem

/**
 * Section title between the plan groups of the upgrade screen.
 */
data class TitleAdapterItem(val title: String) : ListItem
