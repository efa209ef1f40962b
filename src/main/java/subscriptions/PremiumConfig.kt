package subscriptions

/**
 * The app icon changer's screen as the premium component receives it, beside its container
 * ([SubscriptionApi]); it has no members of its own yet.
 */
interface PremiumConfig
