/*
 * Shows sharing items in a RecyclerView. Each row's holder is picked from the item kind's view
 * type, and row clicks are passed to the callback as FeedAction values. setItems replaces the
 * whole list and redraws every row.
 */
package feed.actions

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SharingItemsAdapter(
    private val clickAction: (FeedAction) -> Unit,
) : RecyclerView.Adapter<SharingViewHolder>() {

    /**
     * A private copy filled by setItems, so later edits to the caller's list do not reach the
     * adapter.
     */
    private val items = mutableListOf<SharingItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharingViewHolder {
        val createdItem = SharingViewHolder.create(parent, viewType)
        return createdItem
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].kind.viewType
    }

    override fun onBindViewHolder(holder: SharingViewHolder, position: Int) {
        // Every item must be an ActionSharingItem; any other subtype makes this cast throw
        // ClassCastException.
        val item = items[position] as SharingItem.ActionSharingItem
        when (holder) {
            is SharingViewHolder.ActionViewHolder ->
                holder.bind(item.action, clickAction)
            is SharingViewHolder.IconActionViewHolder ->
                holder.bind(item.action, clickAction)
            is SharingViewHolder.TextActionViewHolder ->
                holder.bindSpecial(item.action, clickAction)
        }
    }

    fun setItems(items: List<SharingItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun isButtonItem(position: Int): Boolean {
        // Out-of-range positions return false instead of throwing.
        return items.getOrNull(position)?.kind == SharingItemKind.BUTTON
    }
}
