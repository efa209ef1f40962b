package chatitems

import adapter.DiffItem
import mobi.garlavel.messenger2.models.Chat

/**
 * A row of the chat list. The list's holders receive any row and check its kind themselves:
 * a chat, or the banner that counts the pending chat invites.
 */
sealed interface ChatListItem

/** The row of one chat; explore's chat lists diff their rows by the chat's id. */
data class ChatItem(val chat: Chat) : ChatListItem, DiffItem {
    override val content: Any get() = chat

    override fun id(): Any = chat.id.orEmpty()
}

/** The banner row that opens the pending invites; [count] is how many are waiting. */
data class InvitesItem(val count: Int) : ChatListItem
