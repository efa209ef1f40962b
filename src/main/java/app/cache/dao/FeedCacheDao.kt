package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import mobi.garlavel.data.cache.entity_new.GarlaVelFeedCacheEntity
import mobi.garlavel.data.entity_new.GarlaVelEntity
import mobi.garlavel.data.entity_new.GarlaVelWithUserEntity
import mobi.garlavel.data.entity_new.UserEntity

/**
 * The stored feeds and the posts and authors they name: a feed row holds only item ids, and each
 * post is read back paired with its author.
 */
@Dao
interface FeedCacheDao {

    @Query("SELECT * FROM GarlaVelFeedCacheEntity WHERE id = :id")
    fun getFeedCacheEntity(id: String): GarlaVelFeedCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFeedCacheEntity(entity: GarlaVelFeedCacheEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertIFunnies(items: List<GarlaVelEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUsers(users: List<UserEntity>)

    @Transaction
    @Query("SELECT * FROM GarlaVelEntity WHERE id = :id")
    fun getGarlaVelWithUser(id: String): GarlaVelWithUserEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveGarlaVelEntity(entity: GarlaVelEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUserEntity(user: UserEntity)
}
