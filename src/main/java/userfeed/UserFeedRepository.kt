/*
 * Caches a UserFeed in Room under persistentId and restores it as a UserFeedSnapshot, converting
 * paging and users through the two mappers. Reads block the caller, while writes run off-thread.
 */
package userfeed

import app.mapper.PagingMapper
import app.mapper.UserEntityConverter
import mobi.garlavel.explore2.ui.element.user.compilation.repository.UserFeedEntity
import mobi.garlavel.explore2.ui.element.user.compilation.repository.UserFeedItemEntity
import mobi.garlavel.rest.content.UserFeed
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.feed.users.UserFeedSnapshot

class UserFeedRepository(
    private val dao: UserFeedDao,
    private val pagingEntityMapper: PagingMapper,
    private val userEntityMapper: UserEntityConverter
) {
    constructor(dao: UserFeedDao) : this(dao, PagingMapper(), UserEntityConverter())

    /**
     * The Room read runs synchronously on the calling thread. Callers must stay off the main
     * thread unless the database allows main-thread queries.
     */
    fun getFeed(persistentId: Long): UserFeed? {
        // A cached feed is restored only when both the feed and its items are present
        return dao.getFeedWithItems(persistentId)
                .let { pair ->
                    val (feedEntity, feedItemsEntities) = pair
                    // An empty item set comes back as an empty list, so a stored feed with zero
                    // users still yields a snapshot whose item list is empty.
                    if (feedEntity == null || feedItemsEntities == null) null else pair
                }
                ?.let { pair ->
                    val (feedEntity, feedItemsEntities) = pair
                    UserFeedSnapshot().apply {
                        users.items = feedItemsEntities!!.map { userEntityMapper.toRest(it.user) }
                        users.paging = pagingEntityMapper.toRest(feedEntity!!.paging)
                    }
                }
    }

    fun saveFeed(persistentId: Long, feed: UserFeed) {
        // The write is fire-and-forget and runs on the io scheduler after this method returns, so
        // a getFeed called right away may not see it.
        Completable.fromAction {
            feed.run {
                // For example, persistentId 7 with three users writes one feed row and three item
                // rows, all under 7, which is the key getFeed reads by.
                dao.insertFeedWithItems(
                        UserFeedEntity(persistentId, pagingEntityMapper.toEntity(paging)!!),
                        list.map { user ->
                            UserFeedItemEntity(
                                    user.id,
                                    persistentId,
                                    userEntityMapper.toEntity(user)!!
                            )
                        }
                )
            }
        }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }
}
