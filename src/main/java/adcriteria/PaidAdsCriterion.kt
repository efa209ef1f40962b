package adcriteria

import app.features.profile.PaidSubscriptionCriterion
import auth.AuthSessionManager
import promo2.AppealStatus

/**
 * Switches content ads off (true) for a premium subscriber while the project offers the ad-free
 * feature; ContentAdsCriterionImpl compares its answers to know when screens must be rebuilt.
 */
class PaidAdsCriterion(
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
    private val authSessionManager: AuthSessionManager
) : AppealStatus {
    override fun isEnabled(): Boolean =
        paidSubscriptionCriterion.canUseAdFreeFeature() && authSessionManager.getSession().isPremiumSubscriber
}
