package appsflyer

import javax.inject.Inject
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.analytics.AnalyticsWrapper
import app.experiments2.FeatureSettings

/**
 * The AppsFlyer leg of ad revenue reporting (ad.analytics.AdEventReporter): while the
 * "appsflyer_revenue_android" setting is on, each impression's revenue goes out as AppsFlyer's ad
 * revenue event. AppsFlyer's SDK is not part of the build, so the event takes the app's analytics
 * tracker.
 */
class AppsFlyerRevenueManager @Inject constructor(
    private val featureSettings: FeatureSettings,
    private val tracker: AnalyticsTracker = AnalyticsWrapper,
) {

    fun trackRevenue(revenue: Double) {
        if (!featureSettings.appsFlyerRevenueParams.isEnabled || revenue <= 0.0) {
            return
        }
        tracker.track(AnalyticsEvent("af_ad_revenue") {
            putString("af_currency", "USD")
            putDouble("af_revenue", revenue)
        })
    }
}
