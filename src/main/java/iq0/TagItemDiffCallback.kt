/*
 * Treats two tag items as the same entry when their tags match. Any other pair of items falls back
 * to the base class rule.
 */
package iq0

import adapter.AdapterDiffCallback
import adapter.ListItem

class TagItemDiffCallback : AdapterDiffCallback() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return if (
            oldItem is TagAdapterItem &&
            newItem is TagAdapterItem
        ) {
            oldItem.tag == newItem.tag
        } else {
            super.areItemsTheSame(oldItem, newItem)
        }
    }
}
