package messenger.blockedusers

import mobi.garlavel.data.cache.entity.UserCacheEntity
import mobi.garlavel.data.entity_new.UserEntity
import mobi.garlavel.messenger.repository.BlockedUserId

/**
 * Storage contract for blocked user ids, plus the user records and user caches kept with them.
 */
abstract class BlockedUsersStorage {

    abstract fun clearBlockedUsers()

    abstract fun clearUserCache()

    abstract fun getBlockedUsers(): List<BlockedUserId>

    /**
     * Nullable result: callers must handle an id with no stored user.
     */
    abstract fun findUserById(userId: String): UserEntity?

    abstract fun findUserCacheById(cacheId: String): UserCacheEntity?

    abstract fun saveBlockedUsers(blockedUsers: List<BlockedUserId>)

    abstract fun saveUser(subscriberEntity: UserEntity)

    abstract fun saveUserCache(cache: UserCacheEntity)

}
