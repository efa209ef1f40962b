/*
 * Forwards banner waterfall callbacks to the event reporter under the "banner" ad type, logging
 * each call first. Request failures and timeouts are passed through as they arrive. Impressions
 * are split by revenue into an undefined-revenue report, a revenue report, or both. Each of these
 * carries the enabled settings collected at the time of the call.
 */
package app.ads.nativead2

import ad.analytics.AdEventReporter
import app.analytics.experiments.AppSettingsReporter
import co.`milavia`.bricks.ads.miteza.banner.IMaxBannerWaterfallAnalyticsV2
import logging.PrivacyLogger

class MaxBannerWaterfallAnalytics(
    private val adInnerAnalytics: AdEventReporter,
    private val experimentsAnalytics: AppSettingsReporter,
) : IMaxBannerWaterfallAnalyticsV2 {

    private fun log(msg: String) {
        PrivacyLogger.logger.tag("MaxWaterfallBannerAdsAnalytics").log(msg)
    }

    override fun onAdNetworkRequestedFailed(tierName: String, tookMs: Long, errorMessage: String?) {
        log("Max Banner onAdNetworkRequestedFailed $tierName $errorMessage")
        adInnerAnalytics.reportAdRequestFailed(
            adType = "banner",
            tierName = tierName,
            tookMs = tookMs,
            error = errorMessage,
        )
    }

    override fun onAdNetworkRequestedTimedOut(tierName: String, tookMs: Long) {
        log("Max Banner onAdNetworkRequestedTimedOut $tierName")
        // A timeout is reported as a fallback rather than as a request failure, and it carries no
        // error text.
        adInnerAnalytics.reportAdRequestFallback(
            adType = "banner",
            tierName = tierName,
            tookMs = tookMs,
        )
    }

    override fun onImpression(
        tierName: String,
        revenue: Double,
        grossRevenue: Double?,
        dynamicCpmFloor: Double?,
        revenuePrecisionType: String
    ) {
        log("Max Banner onImpression $tierName $revenue")
        // Example: revenue 0.002 with precision "undefined" sends both reports, while revenue -1
        // with any precision sends only the undefined-revenue report because of the return below.
        if (revenuePrecisionType == "undefined" || revenue < 0) {
            adInnerAnalytics.reportUndefinedRevenue(
                adType = "banner",
                currencyType = revenuePrecisionType,
                tierName = tierName,
                revenue = revenue,
                settings = experimentsAnalytics.collectEnabledSettings(),
            )
        }

        // Negative revenue is not reported as revenue.
        if (revenue < 0) {
            return
        }

        adInnerAnalytics.reportAdRevenue(
            adType = "banner",
            tierName = tierName,
            revenue = revenue,
            grossRevenue = grossRevenue,
            settings = experimentsAnalytics.collectEnabledSettings(),
            dynamicCpmFloor = dynamicCpmFloor,
        )
    }
}
