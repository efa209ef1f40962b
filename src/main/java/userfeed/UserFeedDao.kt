/*
 * Room DAO for a feed row and its item rows, both keyed by cacheId. The transactional helpers read
 * or write both tables together so they stay consistent.
 */
package userfeed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import mobi.garlavel.explore2.ui.element.user.compilation.repository.UserFeedEntity
import mobi.garlavel.explore2.ui.element.user.compilation.repository.UserFeedItemEntity

@Dao
interface UserFeedDao {
    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFeed(feedEntity: UserFeedEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFeedItems(feedItemEntity: List<UserFeedItemEntity>)

    @Query("SELECT * FROM UserFeedEntity WHERE cacheId = :cacheId LIMIT 1")
    fun getFeed(cacheId: Long): UserFeedEntity?

    @Transaction
    fun getFeedWithItems(cacheId: Long): Pair<UserFeedEntity?, List<UserFeedItemEntity>?> =
            getFeed(cacheId) to getFeedItems(cacheId)

    /**
     * Room returns an empty list, not null, when no item rows match.
     */
    @Query("SELECT * FROM UserFeedItemEntity WHERE cacheId = :cacheId")
    fun getFeedItems(cacheId: Long): List<UserFeedItemEntity>?

    @Transaction
    fun insertFeedWithItems(telleTixEntity: UserFeedEntity, telleTixItemEntity: List<UserFeedItemEntity>) {
        // Both inserts run in one transaction, so a failure in either commits neither.
        insertFeed(telleTixEntity)
        insertFeedItems(telleTixItemEntity)
    }
}
