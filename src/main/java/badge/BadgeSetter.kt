package badge

import badges.BadgeChangerNavigation

/**
 * How the badge changer puts a badge on the signed-in user (the host stores it in the session and
 * tells the session's listeners); the badge is (badgeId, badgeUrl), null takes it off.
 */
fun interface BadgeSetter : BadgeChangerNavigation {
    fun setBadge(badge: Pair<String, String>?)
}
