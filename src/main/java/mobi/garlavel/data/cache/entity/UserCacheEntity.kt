package mobi.garlavel.data.cache.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import mobi.garlavel.data.entity_new.UserEntity

/**
 * One cached user under a caller-chosen cache id (not the user's own id), so the messenger can keep
 * a user seen in a chat apart from the blocked-users list.
 */
@Entity
data class UserCacheEntity(
    @PrimaryKey val id: String,
    @Embedded val userEntity: UserEntity?,
)
