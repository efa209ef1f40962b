/*
 * Base class for chat list row holders, each filling its row from a ChatListItem through bind.
 */
package chatlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chatitems.ChatListItem

abstract class BaseItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: ChatListItem)
}
