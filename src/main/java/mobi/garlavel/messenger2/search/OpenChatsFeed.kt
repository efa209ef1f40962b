package mobi.garlavel.messenger2.search

import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.rest.content.FeedPagingList
import mobi.garlavel.rest.content.PagingList

/**
 * One page of open chats, found by a search or kept in the cache: the chats and where the next page starts
 * ([getPaging]). A [FeedPagingList] under its JSON key `channels`, so the paged search screen can show and page it.
 */
class OpenChatsFeed(val channels: PagingList<Chat> = PagingList()) : FeedPagingList<Chat>() {
    override fun getPagingList(): PagingList<Chat> = channels

    override fun copy(): OpenChatsFeed = OpenChatsFeed().also { it.update(this) }
}
