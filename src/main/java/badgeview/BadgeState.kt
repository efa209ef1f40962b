package badgeview

/**
 * The badge changer screen's view as its controller sees it; the fragment hands one to the
 * controller for each view it creates.
 */
interface BadgeState
