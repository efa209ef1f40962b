/*
 * Turns paywall and subscription actions into GenericAnalyticsEvent objects and sends them through
 * AnalyticsLogger.logGenericEvent. Each track method is an AnalyticsLogger extension that builds a
 * PaywallProperties payload from Screen and Premium parts, with enum values turned into strings by
 * the mappers declared first. Most methods write the subscription as "<period>_<tariff>", so
 * Period.MONTH with Tariff.PLUS gives "month_plus". Because the extensions are members of this
 * object, callers invoke them inside with(PremiumTracker) or after importing them by name.
 */
package premium.tracking

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff

object PremiumTracker {

    /**
     * As an expression, this when must cover every CommonSource constant, so a new constant fails
     * compilation until it gets a name here.
     */
    private fun CommonSource.sourceName() = when(this) {
        CommonSource.PROFILE -> "my_profile"
        CommonSource.EDIT_PROFILE -> "edit_profile"
        CommonSource.FEED -> "feed_button"
        CommonSource.MENU -> "menu"
        CommonSource.SAVE_VIDEO -> "save_video"
        CommonSource.USER_PROFILE -> "user_profile"
        CommonSource.HIDE_AD_BANNER -> "hide_ad_banner"
        CommonSource.AD_REPORT -> "ad_report"
        CommonSource.SETTINGS -> "settings"
        CommonSource.ELEMENT -> "ie"
        CommonSource.SAVE_NO_WATERMARK -> "save_no_watermark"
        CommonSource.MY_PREMIUM -> "my_premium"
        CommonSource.PAYWALL -> "paywall"
        CommonSource.SHOW_ON_START -> "show_on_start"
        CommonSource.DEEPLINK -> "deeplink"
        CommonSource.DEEPLINK_PE -> "deeplink_pe"
        CommonSource.DEEPLINK_PUSH -> "deeplink_push"
        CommonSource.COMMENT_FORMATTING -> "comment_formatting"
        CommonSource.FAST_LOADING -> "fast_loading"
        CommonSource.RENEW_DIALOG -> "renew_dialog"
    }

    /**
     * Supplies the first half of the "<period>_<tariff>" subscription string.
     */
    private fun Period.periodName() = when(this) {
        Period.WEEK -> "week"
        Period.MONTH -> "month"
        Period.YEAR -> "year"
    }

    /**
     * Used alone in the screen-view events and as the second half of "<period>_<tariff>"
     * elsewhere.
     */
    private fun Tariff.tariffName() = when(this) {
        Tariff.BASIC -> "basic"
        Tariff.PLUS -> "plus"
    }

    /**
     * Public, unlike the other mappers. Its names do not follow the constants, so ADS is sent as
     * "no_ads" and ICON as "app_icon".
     */
    fun Feature.featureName() = when(this) {
        Feature.ADS -> "no_ads"
        Feature.VIDEO_SAVING -> "video_saving"
        Feature.ICON -> "app_icon"
        Feature.BADGE -> "badge"
        Feature.NICK_COLOR -> "color_nickname"
        Feature.BIO_LINK -> "link_on_profile"
        Feature.COMMENT_FORMATTING -> "comment_formatting"
        Feature.FAST_LOADING -> "fast_loading"
    }

    enum class PaywallVariant(val apiName: String) {
        MAIN_SCREEN("main_screen"),
        OPTION("option")
    }

    fun AnalyticsLogger.trackFeatureTapped(feature: Feature, period: Period, tariff: Tariff) {
        val eventName = "Premium Feature Tapped"
        // No screen part is sent here, and the feature goes through featureName.
        val event = PaywallProperties(
            premium = Premium(feature.featureName(),
                "${period.periodName()}_${tariff.tariffName()}"))
        logGenericEvent(GenericAnalyticsEvent(eventName, event))
    }

    fun AnalyticsLogger.trackFeedbackTapped() {
        val eventName = "Premium Feedback Tapped"
        // Both parts stay null, so the event carries only its name.
        val event = PaywallProperties()
        logGenericEvent(GenericAnalyticsEvent(eventName, event))
    }

    fun AnalyticsLogger.trackScreenViewCompleted(commonSource: CommonSource,
                                                 tariff: Tariff,
                                                 offerId: String?,
                                                 loadTime: Long,
                                                 hasSubscriptions: Boolean) {
        val eventName = "Premium Screen View Completed"
        // subscription here is the tariff name alone, e.g. "basic", with no period, and feature is
        // null.
        val event = PaywallProperties(
            screen = Screen(
                name = commonSource.sourceName(),
                offerId = offerId,
                // Load time is capped at three minutes
                loadTime = loadTime.coerceAtMost(3 * 60 * 1000L),
                hasSubscriptions = hasSubscriptions),
            premium = Premium(null, tariff.tariffName()))
        logGenericEvent(GenericAnalyticsEvent(eventName, event))
    }

    fun AnalyticsLogger.trackScreenViewed(commonSource: CommonSource,
                                          tariff: Tariff,
                                          offerId: String?) {
        val eventName = "Premium Screen Viewed"
        val event = PaywallProperties(
            screen = Screen(name = commonSource.sourceName(), offerId = offerId),
            premium = Premium(null, tariff.tariffName()))
        logGenericEvent(GenericAnalyticsEvent(eventName, event))
    }

    fun AnalyticsLogger.trackSubscribeTapped(feature: String,
                                             commonSource: CommonSource,
                                             period: Period,
                                             tariff: Tariff,
                                             offerId: String?) {
        val eventName = "Premium Subscribe Tapped"
        val event = PaywallProperties(
            screen = Screen(name = commonSource.sourceName(), offerId = offerId),
            premium = Premium(feature,
                "${period.periodName()}_${tariff.tariffName()}"))
        logGenericEvent(GenericAnalyticsEvent(eventName, event))
    }

    fun AnalyticsLogger.trackSubscriptionFail(commonSource: CommonSource,
                                              period: Period,
                                              tariff: Tariff,
                                              offerId: String?) {
        val eventName = "Premium Subscription Fail"
        // Same payload shape as trackSubscriptionSuccess and trackSubscriptionTypeTapped; only the
        // event name differs.
        val event = PaywallProperties(
            screen = Screen(name = commonSource.sourceName(), offerId = offerId),
            premium = Premium(null, "${period.periodName()}_${tariff.tariffName()}"))
        logGenericEvent(GenericAnalyticsEvent(eventName, event))
    }

    fun AnalyticsLogger.trackSubscriptionSuccess(commonSource: CommonSource,
                                                 period: Period,
                                                 tariff: Tariff,
                                                 offerId: String?) {
        val eventName = "Premium Subscription Success"
        val event = PaywallProperties(
            screen = Screen(name = commonSource.sourceName(), offerId = offerId),
            premium = Premium(null, "${period.periodName()}_${tariff.tariffName()}"))
        logGenericEvent(GenericAnalyticsEvent(eventName, event))
    }

    fun AnalyticsLogger.trackSubscriptionTypeTapped(commonSource: CommonSource,
                                                     period: Period,
                                                     tariff: Tariff,
                                                     offerId: String? = null) {
        // Unlike its sibling methods, offerId defaults to null here, so callers may omit it.
        val eventName = "Premium Subscription Type Tapped"
        val event = PaywallProperties(
            screen = Screen(name = commonSource.sourceName(), offerId = offerId),
            premium = Premium(null, "${period.periodName()}_${tariff.tariffName()}"))
        logGenericEvent(GenericAnalyticsEvent(eventName, event))
    }
}
