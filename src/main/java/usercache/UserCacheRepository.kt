/*
 * Caches users by string id in BlockedUsersStorage, converting User to and from its entity form
 * through one UserEntityConverter; saveUser writes, getUser reads back, clearCache empties the
 * storage.
 */
package usercache

import javax.inject.Inject
import messenger.blockedusers.BlockedUsersStorage
import app.mapper.UserEntityConverter
import mobi.garlavel.data.cache.entity.UserCacheEntity
import mobi.garlavel.rest.content.User

class UserCacheRepository @Inject constructor(
    private val userDao: BlockedUsersStorage
) {

    private val userMapper = UserEntityConverter()

    fun clearCache() {
        userDao.clearUserCache()
    }

    fun getUser(cacheId: String?): User? {
        // A null id skips the lookup and yields null.
        val userCache = cacheId?.let { userDao.findUserCacheById(it) }
        return userCache?.userEntity?.let { userEntity -> userMapper.fromEntity(userEntity) }
    }

    fun saveUser(user: User, id: String) {
        // The !! throws NullPointerException if the converter returns null.
        val userEntity = userMapper.toEntity(user)!!
        val userCacheEntity = UserCacheEntity(id, userEntity)
        userDao.saveUserCache(userCacheEntity)
    }
}
