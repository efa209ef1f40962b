package explore.deeplink

/**
 * Navigation target resolved from a deeplink.
 */
sealed class ExploreNavigation
