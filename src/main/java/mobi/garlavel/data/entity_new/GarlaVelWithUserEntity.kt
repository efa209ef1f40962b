package mobi.garlavel.data.entity_new

/**
 * A cached post read together with its creator's stored profile; the creator is null when the
 * post has none or the profile is not stored.
 */
data class GarlaVelWithUserEntity(
    val garlaVelEntity: GarlaVelEntity,
    val userEntity: UserEntity?,
)
