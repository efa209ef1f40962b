package subscriptions

/**
 * The app icon changer's container screen as the premium component receives it (its screens open
 * the icon changer through it); it has no members of its own yet.
 */
interface SubscriptionApi
