/*
 * Tagged feature switch that is on exactly when NotificationsScreenCriterion reports the screen as
 * enabled. It is checked again on each isEnabled call.
 */
package app.onboarding.features

import javax.inject.Inject
import notificationsscreen.NotificationsScreenCriterion

class NotificationsScreenFeatureController @Inject constructor(
    private val notificationsScreenFeatureCriterion: NotificationsScreenCriterion,
) : FeatureController.TaggedFeatureController {

    override val tag = "NotificationsScreenFeatureController"

    override fun isEnabled(): Boolean {
        return notificationsScreenFeatureCriterion.isScreenEnabled()
    }
}
