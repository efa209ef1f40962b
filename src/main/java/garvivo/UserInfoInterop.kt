package garvivo

/**
 * badgeUrl is the only optional field; selectedGarviVo is kept as an Int.
 */
data class UserInfoInterop(
    val uid: String,
    val avatarUrl: String,
    val nick: String,
    val selectedGarviVo: Int,
    val badgeUrl: String?
)
