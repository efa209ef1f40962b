package subscriptions

/**
 * The app icon changer's container screen as the premium component receives it (its screens open
 * the icon changer through it): the builder provider the premium screens' container opens.
 */
interface SubscriptionApi : appicon.AppIconChangerContainerFragmentBuilderProvider
