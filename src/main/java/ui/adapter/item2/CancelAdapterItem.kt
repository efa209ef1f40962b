package ui.adapter.item2

import adapter.ListItem

/**
 * The manage-subscription link row under the plans; [text] may hold a link span.
 */
data class CancelAdapterItem(val text: CharSequence) : ListItem
