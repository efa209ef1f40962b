package mobi.garlavel.data.cache.entity

import mobi.garlavel.data.entity_new.UserEntity

/**
 * One cached user under a caller-chosen cache id (not the user's own id), so the messenger can keep
 * a user seen in a chat apart from the blocked-users list.
 */
data class UserCacheEntity(
    val id: String,
    val userEntity: UserEntity?,
)
