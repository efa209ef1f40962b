package mobi.garlavel.notifications.handlers.featured

import app.experiments2.FeatureSettings
import javax.inject.Inject

/**
 * Whether pushes wear the custom featured-notification icon (the remote
 * "custom_featured_notification_icon_android" feature, on unless the config turns it off): the
 * displayers and the expandable layout then draw the fixed featured icon instead of the app's.
 */
class FeaturedNotificationCriterion @Inject constructor(
    private val featureSettings: FeatureSettings
) {
    fun isFeatured(): Boolean = featureSettings.customFeaturedNotificationIcon.isEnabled
}
