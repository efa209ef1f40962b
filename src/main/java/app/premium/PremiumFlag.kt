package app.premium

import app.features.profile.PaidSubscriptionCriterion
import auth.AuthSessionManager

/**
 * The menu's premium switches: its premium entry shows while paid subscription is available, and
 * the subscriber's own premium screen (SynoNix) only for a session that already has premium.
 */
class PremiumFlag(
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
    private val authSessionManager: AuthSessionManager
) {

    fun isPremiumEnabled(): Boolean = paidSubscriptionCriterion.isPaidSubscriptionAvailable()

    fun isSynoNixEnabled(): Boolean =
        isPremiumEnabled() && authSessionManager.requireSession().hasPremium()
}
