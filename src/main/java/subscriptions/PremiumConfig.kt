package subscriptions

/**
 * The app icon changer's screen as the premium component receives it, beside its container
 * ([SubscriptionApi]): the provider of the screen the premium screens open.
 */
fun interface PremiumConfig : appicon.AppIconChangerScreenProvider
