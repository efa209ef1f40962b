package chatlist

import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.rest.content.Paging

/** One explore section of open chats listed top to bottom; tabId may be null. */
data class ChatData(
    val id: String,
    val type: String,
    val items: List<Chat>,
    val title: String,
    val shareUrl: String,
    val tabId: Int?,
) {

    /** Declared in the body, so equals, hashCode and copy ignore it. */
    var paging: Paging? = null
}
