package blockedusers

import javax.inject.Inject
import messenger.blockedusers.BlockedUsersStorage
import mobi.garlavel.messenger.repository.BlockedUserId

/**
 * The blocked user ids as the chat screens use them: plain ids over the messenger's storage of
 * BlockedUserId rows, so BlockedUsersPresenter can serve them without a server call.
 */
class BlockedUsersRepository @Inject constructor(private val storage: BlockedUsersStorage) {

    val blockedIds: List<String>
        get() = storage.getBlockedUsers().map { it.userId }

    fun clear() = storage.clearBlockedUsers()

    fun save(userIds: List<String>) = storage.saveBlockedUsers(userIds.map { BlockedUserId(it) })
}
