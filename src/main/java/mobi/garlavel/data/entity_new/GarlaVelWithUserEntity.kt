package mobi.garlavel.data.entity_new

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A cached post read together with its creator's stored profile; the creator is null when the
 * post has none or the profile is not stored.
 */
data class GarlaVelWithUserEntity(
    @Embedded val garlaVelEntity: GarlaVelEntity,
    @Relation(parentColumn = "userId", entityColumn = "userId")
    val userEntity: UserEntity?,
)
