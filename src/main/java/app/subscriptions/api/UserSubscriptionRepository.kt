/*
 * Reads and writes users in BlockedUsersStorage, converting with UserMapper. A save merges the new
 * entity into any stored one through UserEntityMerger before writing, and a null id returns null
 * on read and skips the save.
 */
package app.subscriptions.api

import app.convert.UserMapper
import data.merge.UserEntityMerger
import mobi.garlavel.rest.content.User
import messenger.blockedusers.BlockedUsersStorage
import javax.inject.Inject

class UserSubscriptionRepository @Inject constructor(
    private val subscriberMapper: UserMapper,
    private val userMerger: UserEntityMerger,
    private val userDao: BlockedUsersStorage
) {
    fun getUser(userId: String?): User? {
        if (userId == null) return null
        return subscriberMapper.toDomain(userDao.findUserById(userId))
    }

    /**
     * Forces data.id to userId; a null entity from the mapper skips the write.
     */
    fun saveUser(data: User?, userId: String?) {
        if (userId == null) return
        data?.id = userId
        val entity = subscriberMapper.toEntity(data) ?: return
        // Merge the new data into the already stored user, if there is one
        val stored = getUser(userId)?.let {
            userMerger.merge(subscriberMapper.toEntity(it), entity)
        }
        userDao.saveUser(stored ?: entity)
    }
}
