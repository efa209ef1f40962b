package app.onboarding.features

import app.onboarding.criteria.NotificationsScreenFeatureCriterion

class NotificationsScreenFeatureController(
    private val notificationsScreenFeatureCriterion: NotificationsScreenFeatureCriterion,
) : FeatureController.TaggedFeatureController {

    override val tag = "NotificationsScreenFeatureController"

    /**
     * The criterion is asked again on every call, so the result is never cached here.
     */
    override fun isEnabled(): Boolean {
        return notificationsScreenFeatureCriterion.isMet()
    }
}
