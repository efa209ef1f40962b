/*
 * Room DAO that reads and writes blocked user ids, user entities and user cache rows, and each
 * insert replaces any row that has the same key.
 */
package messenger.blockedusers

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import mobi.garlavel.data.cache.entity.UserCacheEntity
import mobi.garlavel.data.entity_new.UserEntity
import mobi.garlavel.messenger.repository.BlockedUserId

@Dao
abstract class BlockedUsersStorage {

    /**
     * Deletes every row in the table, with no condition.
     */
    @Query("DELETE FROM BlockedUserId")
    abstract fun clearBlockedUsers()

    @Query("DELETE FROM UserCacheEntity")
    abstract fun clearUserCache()

    /**
     * Returns an empty list when the table has no rows.
     */
    @Query("SELECT * FROM BlockedUserId")
    abstract fun getBlockedUsers(): List<BlockedUserId>

    /**
     * Returns null when no user matches the id.
     */
    @Query("SELECT * FROM UserEntity WHERE userId = :userId")
    abstract fun findUserById(userId: String): UserEntity?

    @Query("SELECT * FROM UserCacheEntity WHERE id = :cacheId")
    abstract fun findUserCacheById(cacheId: String): UserCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveBlockedUsers(blockedUsers: List<BlockedUserId>)

    /**
     * With REPLACE, a row with the same primary key is deleted and the new one is inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveUser(subscriberEntity: UserEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveUserCache(cache: UserCacheEntity)

}
