package mobi.garlavel.data.entity_new

/**
 * One stored profile: the user's id and the rest of the profile.
 */
data class UserEntity(
    val userId: String,
    val userInfo: UserInfoEntity2,
)
