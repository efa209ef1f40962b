/*
 * Defines the bind, attach and unbind steps that every chat message holder in the list must
 * implement.
 */
package chat.message.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chat.adapter.ChatAdapterMessage

abstract class BaseChatViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(data: ChatAdapterMessage)

    abstract fun onViewAttached()

    abstract fun unbind()
}
