package badgedomain

/**
 * The badge changer's settings, one per component, as its component hands them on.
 */
interface BadgeConfig
