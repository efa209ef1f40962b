/*
 * Adapter delegate that shows ChatItem entries with OpenChatViewHolder, inflated from
 * item_open_chat, and passes the chat click callback to each holder.
 */
package ej0

import co.briroto.x.R
import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import mobi.garlavel.messenger2.models.Chat
import chatitems.ChatItem

class OpenChatDelegate(
    private val onChatClickListener: (Chat) -> Unit,
) : ClassBoundAdapter<ChatItem, OpenChatViewHolder>(
    ChatItem::class.java,
    createViewHolderFactory(R.layout.item_open_chat) { OpenChatViewHolder(it, onChatClickListener) }
)
