/*
 * Decides, for the adapter's list diffing, whether an old and a new ListItem stand for the same
 * entry, checking the pair's classes in turn and falling back to the base AdapterDiffCallback rule
 * for any pair not matched here.
 */
package app.adapter

import adapter.AdapterDiffCallback
import adapter.ListItem
import ui.adapter.item.DescriptionAdapterItem
import ui.adapter.item.ImageEmptyAdapterItem
import ui.adapter.item.ImageAdapterItem
import ui.adapter.item.TitleAdapterItem
import ui.adapter.item.VideoAdapterItem

/**
 * Callback class which defines diff rules between list data items
 */
class ItemDiffCallback : AdapterDiffCallback() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        if (oldItem is ImageAdapterItem && newItem is ImageAdapterItem) {
            // A changed updatedTime at the same uri makes this a different item, e.g. the same uri
            // with times 100 and 200 returns false.
            return oldItem.uri == newItem.uri && oldItem.updatedTime == newItem.updatedTime
        }
        if (oldItem is VideoAdapterItem && newItem is VideoAdapterItem) {
            return oldItem.uri == newItem.uri && oldItem.updatedTime == newItem.updatedTime
        }
        if (oldItem is ImageEmptyAdapterItem && newItem is ImageEmptyAdapterItem) {
            return true
        }
        if (oldItem is TitleAdapterItem && newItem is TitleAdapterItem) {
            return true
        }
        if (oldItem is DescriptionAdapterItem && newItem is DescriptionAdapterItem) {
            return true
        }
        return super.areItemsTheSame(oldItem, newItem)
    }
}
