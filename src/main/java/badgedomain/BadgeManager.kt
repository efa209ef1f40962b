package badgedomain

/**
 * The badge changer's manager, one per component, as its component hands it on.
 */
interface BadgeManager
