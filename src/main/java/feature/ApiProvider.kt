package feature

import subscriptions.PremiumConfig

/**
 * The app icon changer's screen as its module provides it: a lambda that makes the screen the
 * premium screens open ([PremiumConfig.getScreen]).
 */
fun interface ApiProvider : PremiumConfig
