/*
 * Adds ad revenue to a persisted running total. Each time the total reaches a remotely configured
 * threshold, it sends one ad_impression event and resets the total to zero. Nothing happens while
 * the feature flag is off. The event reads the store before the reset, so its value is the whole
 * accumulated sum.
 */
package revenue

import javax.inject.Inject
import app.analytics.AnalyticsTracker
import app.analytics.AnalyticsWrapper
import app.analytics.AnalyticsEvent as Event
import app.experiments2.FeatureSettings

class AdRevenueTracker internal constructor(
    private val featuresHelper: FeatureSettings,
    private val repository: RevenueStore,
    private val tracker: AnalyticsTracker,
) {
    @Inject constructor(featuresHelper: FeatureSettings, prefs: PrefsRevenueStore) : this(featuresHelper, prefs, AnalyticsWrapper)

    private fun resetRevenue() {
        repository.revenue = 0.0
    }

    private val revenueThreshold: Double
        get() = featuresHelper.firebaseRevenueAnalytics.revenueThreshold

    private val isEnabled: Boolean
        get() = featuresHelper.firebaseRevenueAnalytics.isEnabled

    fun onAdRevenue(tierName: String, adFormat: String, adRevenue: Double) {
        if (!this.isEnabled) {
            return
        }

        // Update revenue and check if flushing is required
        repository.revenue = repository.revenue + adRevenue
        // Example with threshold 0.5 and revenues 0.2, 0.2, 0.2: the totals are 0.2, 0.4 and 0.6,
        // so only the third call reports 0.6 and then resets.
        if (repository.revenue >= this.revenueThreshold) {
            trackAdImpression(tierName, adFormat)
            resetRevenue()
        }
    }

    private fun trackAdImpression(tierName: String, adFormat: String) {
        val event = Event("ad_impression") {
            // Platform and format are attached only with a zero threshold, where any non-negative
            // total reports on every call, so the event describes a single ad.
            if (revenueThreshold == 0.0) {
                putString("ad_platform", tierName)
                // The format of the ad impression.
                putString("ad_format", adFormat)
            }
            // ISO 4217 three-letter currency code, e.g., "USD."
            putString("currency", "USD")
            // Revenue accumulated since the last reported event
            putDouble("value", repository.revenue)
        }
        tracker.track(event)
    }

    private companion object
}
