package badges

/**
 * What the badge changer's host does for it once a badge is picked, as the badge changer
 * component hands it on; the host gives its [badge.BadgeSetter].
 */
interface BadgeChangerNavigation
