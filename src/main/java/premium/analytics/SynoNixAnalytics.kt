/*
 * Sends premium-screen analytics through AnalyticsLogger extension functions. The feature and
 * screen events wrap a SynoNixProperties payload in a GenericAnalyticsEvent. The feedback and
 * subscription-change events are logged by name with null properties. Enum values are mapped to
 * fixed snake_case strings before logging.
 */
package premium.analytics

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent
import co.telralio.synonix.Source
import co.telralio.subscription.common.Feature

/**
 * The extensions are members of this object, so callers must import them or call them inside a
 * scope that has this object as receiver.
 */
object SynoNixAnalytics {

    fun AnalyticsLogger.trackFeatureTapped(feature: Feature) {
        // For example, Feature.BADGE yields a payload whose premium.feature is "badge", with
        // screen left null.
        val properties = SynoNixProperties(
            premium = Premium(feature = feature.featureName())
        )
        logGenericEvent(
            GenericAnalyticsEvent(
                "My Premium Feature Tapped",
                properties
            )
        )
    }

    fun AnalyticsLogger.trackFeedbackTapped() {
        logEvent("My Premium Feedback Tapped", null)
    }

    fun AnalyticsLogger.trackScreenViewed(source: Source) {
        val properties = SynoNixProperties(
            screen = PremiumScreenProperties(
                source.sourceName()
            )
        )
        logGenericEvent(
            GenericAnalyticsEvent(
                "My Premium Screen Viewed",
                properties
            )
        )
    }

    fun AnalyticsLogger.trackSubscriptionChangeTapped() {
        logEvent("Premium Subscription Change Tapped", null)
    }

    /**
     * The when has no else branch, so adding a Feature value stops compilation until a name is
     * added here.
     */
    private fun Feature.featureName() = when (this) {
        Feature.ADS -> "no_ads"
        Feature.VIDEO_SAVING -> "video_saving"
        Feature.ICON -> "app_icon"
        Feature.BADGE -> "badge"
        Feature.NICK_COLOR -> "color_nickname"
        Feature.BIO_LINK -> "link_on_profile"
        Feature.COMMENT_FORMATTING -> "comment_formatting"
        Feature.FAST_LOADING -> "fast_loading"
    }

    /**
     * Same exhaustive mapping for Source, for example Source.DEEPLINK becomes "deeplink".
     */
    private fun Source.sourceName() = when (this) {
        Source.MENU -> "menu"
        Source.SETTINGS -> "settings"
        Source.PAYWALL -> "paywall"
        Source.DEEPLINK -> "deeplink"
    }
}
