package ui.adapter.item2

import adapter.ListItem

/**
 * Top row of the upgrade screen: the current plan as [title] and its expiry or renewal date as
 * [dateTitle], which is empty when there is none.
 */
data class HeaderAdapterItem(val title: String, val dateTitle: String) : ListItem
