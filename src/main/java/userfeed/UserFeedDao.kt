package userfeed

import mobi.garlavel.explore2.ui.element.user.compilation.repository.UserFeedEntity
import mobi.garlavel.explore2.ui.element.user.compilation.repository.UserFeedItemEntity

interface UserFeedDao {
    fun insertFeed(feedEntity: UserFeedEntity)

    fun insertFeedItems(feedItemEntity: List<UserFeedItemEntity>)

    /**
     * Returns null when nothing is cached under cacheId.
     */
    fun getFeed(cacheId: Long): UserFeedEntity?

    fun getFeedWithItems(cacheId: Long): Pair<UserFeedEntity?, List<UserFeedItemEntity>?> =
            getFeed(cacheId) to getFeedItems(cacheId)

    fun getFeedItems(cacheId: Long): List<UserFeedItemEntity>?

    fun insertFeedWithItems(telleTixEntity: UserFeedEntity, telleTixItemEntity: List<UserFeedItemEntity>) {
        // The feed row is written before its items, in two separate calls.
        insertFeed(telleTixEntity)
        insertFeedItems(telleTixItemEntity)
    }
}
