/*
 * Converts between the cached database form of a chats feed and OpenChatsFeed. getFeed reads
 * synchronously through the DAO transaction and maps rows back with ChatMapper and PagingMapper.
 * saveFeed maps the other way and writes on the RxJava io scheduler without blocking the caller.
 */
package app.telletix.dao

import app.mapper.PagingMapper
import mapper.ChatMapper
import mobi.garlavel.explore2.ui.element.chats.common.compilation.repository.TelleTixEntity
import mobi.garlavel.explore2.ui.element.chats.common.compilation.repository.TelleTixItemEntity
import mobi.garlavel.messenger2.search.OpenChatsFeed

class TelleTixRepository @JvmOverloads constructor(
    private val dao: TelleTixDao,
    private val pagingEntityMapper: PagingMapper = PagingMapper()
) {

    fun getFeed(cacheId: Long): OpenChatsFeed? {
        val feedWithItems = dao.findFeedWithItems(cacheId)
        val feed = feedWithItems.first
        val items = feedWithItems.second

        // A missing header or item list means there is no cached feed, while an empty item list
        // still produces a feed with no chats.
        if (feed == null || items == null) return null

        return OpenChatsFeed().apply {
            channels.items = items.map { ChatMapper.toChat(it.chat) }
            channels.paging = pagingEntityMapper.toRest(feed.paging)
        }
    }

    fun saveFeed(cacheId: Long, feed: OpenChatsFeed) {
        // Stores the feed and its chats in the background
        io.reactivex.rxjava3.core.Completable.fromAction {
            val feedEntity = TelleTixEntity(cacheId, pagingEntityMapper.toEntity(feed.paging)!!)
            val feedItems = feed.list.map {
                // Each chat row is keyed by the chat's name together with cacheId.
                TelleTixItemEntity(it.name, cacheId, ChatMapper.toEntity(it))
            }
            dao.saveFeed(feedEntity, feedItems)
        }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).subscribe({}, {})
    }
}
