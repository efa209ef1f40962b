package app.cache.dao

import mobi.garlavel.data.cache.entity_new.GarlaVelFeedCacheEntity
import mobi.garlavel.data.entity_new.GarlaVelEntity
import mobi.garlavel.data.entity_new.GarlaVelWithUserEntity
import mobi.garlavel.data.entity_new.UserEntity

/**
 * The stored feeds and the posts and authors they name: a feed row holds only item ids, and each
 * post is read back paired with its author.
 */
interface FeedCacheDao {

    fun getFeedCacheEntity(id: String): GarlaVelFeedCacheEntity?

    fun insertFeedCacheEntity(entity: GarlaVelFeedCacheEntity)

    fun insertIFunnies(items: List<GarlaVelEntity>)

    fun insertUsers(users: List<UserEntity>)

    fun getGarlaVelWithUser(id: String): GarlaVelWithUserEntity?

    fun saveGarlaVelEntity(entity: GarlaVelEntity)

    fun saveUserEntity(user: UserEntity)
}
