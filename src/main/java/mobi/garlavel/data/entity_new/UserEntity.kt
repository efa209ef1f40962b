package mobi.garlavel.data.entity_new

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored profile: the user's id and the rest of the profile.
 */
@Entity
data class UserEntity(
    @PrimaryKey val userId: String,
    @Embedded val userInfo: UserInfoEntity2,
)
