package chatitems

import mobi.garlavel.messenger2.models.Chat

/**
 * A row of the chat list. The list's holders receive any row and check its kind themselves:
 * a chat, or the banner that counts the pending chat invites.
 */
sealed interface ChatListItem

/** The row of one chat. */
data class ChatItem(val chat: Chat) : ChatListItem

/** The banner row that opens the pending invites; [count] is how many are waiting. */
data class InvitesItem(val count: Int) : ChatListItem
