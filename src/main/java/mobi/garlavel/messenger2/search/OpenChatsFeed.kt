package mobi.garlavel.messenger2.search

import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.rest.content.Feed
import mobi.garlavel.rest.content.Paging
import mobi.garlavel.rest.content.PagingList

/** One page of open chats, found by a search or kept in the cache: the chats and where the next page starts. */
class OpenChatsFeed(val channels: PagingList<Chat> = PagingList()) : Feed<Chat> by channels {
    val paging: Paging? get() = channels.paging
}
