/*
 * Decides row identity for badge items while diffing adapter lists.
 */
package badge.adapter

import adapter.AdapterDiffCallback
import adapter.ListItem

class BadgeItemDiffCallback : AdapterDiffCallback() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return if (oldItem is BadgeAdapterItem && newItem is BadgeAdapterItem) {
            // A badge with the same id but a changed url counts as a different item, so its row is
            // replaced rather than updated.
            return oldItem.badge.id == newItem.badge.id && oldItem.badge.url == newItem.badge.url
        } else {
            super.areItemsTheSame(oldItem, newItem)
        }
    }
}
