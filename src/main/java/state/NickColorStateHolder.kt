package state

/**
 * What the host hands the nick colour changer for the user's nick colour state (as the badge
 * changer gets its [badges.BadgeChangerNavigation]); the changer's component passes it on.
 */
interface NickColorStateHolder
