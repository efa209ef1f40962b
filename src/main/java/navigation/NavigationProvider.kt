package navigation

/**
 * The host's navigation as the notifications screen's dependencies name it; the screen reads no
 * member of it yet, the host only hands it over.
 */
interface NavigationProvider
