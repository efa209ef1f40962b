package app.adapter

import adapter.AdapterDiffCallback
import adapter.ListItem
import ui.adapter.item.DescriptionItem
import ui.adapter.item.ImageEmptyItem
import ui.adapter.item.ImageItem
import ui.adapter.item.TitleItem
import ui.adapter.item.VideoItem

/**
 * Callback class which defines diff rules between list data items
 */
class ItemDiffCallback : AdapterDiffCallback() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        if (oldItem is ImageItem && newItem is ImageItem) {
            // The same uri with a different updatedTime counts as a different item, so a file
            // changed in place is treated as a replacement.
            return oldItem.uri == newItem.uri && oldItem.updatedTime == newItem.updatedTime
        }
        if (oldItem is VideoItem && newItem is VideoItem) {
            return oldItem.uri == newItem.uri && oldItem.updatedTime == newItem.updatedTime
        }
        if (oldItem is ImageEmptyItem && newItem is ImageEmptyItem) {
            // Any two items of these placeholder types match regardless of their fields.
            return true
        }
        if (oldItem is TitleItem && newItem is TitleItem) {
            return true
        }
        if (oldItem is DescriptionItem && newItem is DescriptionItem) {
            return true
        }
        // Mixed types and all other pairs fall back to the base rule.
        return super.areItemsTheSame(oldItem, newItem)
    }
}
