package chatlist

import app.explore.tails.PagedData
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.rest.content.Paging

/**
 * The paged chats section: its chats and paging are read from the data on each access, so more
 * pages loaded into it show through.
 */
class PagedChatListItem(data: ChatData, layoutElementCount: Int) :
    ChatListItem(data, layoutElementCount), PagedData<Chat> {

    override val paging: Paging?
        get() = getChatData().paging

    override val data: List<Chat>
        get() = getChatData().items
}
