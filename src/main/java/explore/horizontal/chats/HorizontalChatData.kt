/*
 * Holds one horizontal chat section: its chats, title, share link and optional tab id.
 */
package explore.horizontal.chats

import mobi.garlavel.messenger2.models.Chat

data class HorizontalChatData(
    val id: String,
    val type: String,
    val items: List<Chat>,
    val title: String,
    val shareUrl: String,
    val tabId: Int?
)
