package app.comments.model

import mobi.garlavel.data.entity_new.UserEntity

/**
 * One guest visit: the visiting user, the visit time and a cache id.
 */
data class GuestEntity(
    val id: Int,
    val visitTimestamp: Long,
    val guest: UserEntity,
    val cacheId: String
)
