/*
 * Logs an analytics event when a premium feature's description is viewed, turning the Feature enum
 * into an analytics name and nesting it as premium.feature in the event properties.
 */
package app.premium.analytics

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent
import co.telralio.subscription.common.Feature

object FeatureDescriptionTracker {

    /**
     * Exhaustive when over the enum, so a new Feature constant fails to compile until it gets a
     * name here.
     */
    private fun getFeatureName(feature: Feature): String = when (feature) {
        Feature.ADS -> "no_ads"
        Feature.VIDEO_SAVING -> "video_saving"
        Feature.BADGE -> "badge"
        Feature.ICON -> "app_icon"
        Feature.NICK_COLOR -> "color_nickname"
        Feature.FAST_LOADING -> "fast_loading"
        Feature.BIO_LINK -> "link_on_profile"
        Feature.COMMENT_FORMATTING -> "comment_formatting"
    }

    /**
     * Extension on AnalyticsLogger declared inside the object, so callers need it in scope, e.g.
     * with(FeatureDescriptionTracker).
     */
    fun AnalyticsLogger.trackDescriptionViewed(feature: Feature) {
        logGenericEvent(
            GenericAnalyticsEvent(
                eventName = "Premium Feature Description Viewed",
                properties = VelvoNixProperties(Premium(getFeatureName(feature))),
            )
        )
    }
}
