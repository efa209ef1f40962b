package mobi.garlavel.messenger2.search

import feed.source.FeedProvider
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.rest.content.Feed
import mobi.garlavel.rest.content.PagingList

/** A compilation of open chats, paged like the other lists the API sends. */
class OpenChatsList : PagingList<Chat>(), FeedProvider<Chat> {
    override fun getFeed(): Feed<Chat> = this
}
