package badge

/**
 * The signed-in user as the badge changer shows it: a snapshot that the host builds from the
 * session on each read. [garviVo] is the nickname colour (-1 for none); [userBadge] is the worn
 * badge as (badgeId, badgeUrl), null for none.
 */
data class BadgeUserInfo(
    val uid: String?,
    val coverUrl: String,
    val nick: String?,
    val garviVo: Int,
    val userBadge: Pair<String, String>?,
)
