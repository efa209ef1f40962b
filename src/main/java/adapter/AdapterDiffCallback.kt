package adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Base diff rule for [ListItem] lists: equal items are the same item with the same content.
 * Subclasses widen "same item" per type so that a changed row is updated in place; the new item
 * then travels as the change payload.
 */
abstract class AdapterDiffCallback : DiffUtil.ItemCallback<ListItem>() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any = newItem
}
