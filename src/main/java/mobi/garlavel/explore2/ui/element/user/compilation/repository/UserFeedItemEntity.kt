package mobi.garlavel.explore2.ui.element.user.compilation.repository

import androidx.room.Embedded
import androidx.room.Entity
import mobi.garlavel.data.entity_new.UserEntity

/**
 * One stored user of a [UserFeedEntity] list: the user's id and the list's cache id make the key,
 * so a user can appear in several lists.
 */
@Entity(primaryKeys = ["userId", "cacheId"])
data class UserFeedItemEntity(
    val userId: String,
    val cacheId: Long,
    @Embedded(prefix = "user_") val user: UserEntity,
)
