package chatmessages

import chat.adapter.ChatAdapterMessage
import mobi.garlavel.messenger2.cache.entities.ChatUserEntity

/** A text message of another chat member, as a row of the chat screen's message list. */
class ChatTextMessage(
    id: String,
    timestamp: Long,
    status: Int,
    user: ChatUserEntity?,
    val text: String,
) : ChatAdapterMessage(id, timestamp, status, user) {
    override val viewType: Int = 1
}
