package app.chat.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobi.garlavel.messenger2.ui.sharing.ChatSelectionItem

/**
 * The row of targets already picked on the share screen, above the search results: one chip a
 * chat or user, and a tap on a chip unpicks it through [onRemove].
 */
class SelectedChatsAdapter(
    private val onRemove: (ChatSelectionItem) -> Unit,
) : RecyclerView.Adapter<SelectedChatsAdapter.ChipHolder>() {

    private val items = ArrayList<ChatSelectionItem>()

    fun setItems(selected: List<ChatSelectionItem>) {
        items.clear()
        items.addAll(selected)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipHolder =
        ChipHolder(TextView(parent.context).apply {
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        })

    override fun onBindViewHolder(holder: ChipHolder, position: Int) = holder.bind(items[position])

    class ChipHolder(private val label: TextView) : RecyclerView.ViewHolder(label) {
        fun bind(item: ChatSelectionItem) {
            label.text = when (item) {
                is ChatSelectionItem.SuggestedChat -> item.chat.title.orEmpty()
                is ChatSelectionItem.SuggestedUser -> item.chatUser.nick.orEmpty()
                is ChatSelectionItem.Section -> item.title
            }
        }
    }

    /** Taps are routed from the holder's position, which stays valid while the row is shown. */
    override fun onViewAttachedToWindow(holder: ChipHolder) {
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onRemove(items[position])
        }
    }
}
