/*
 * Forwards native waterfall request failures and timeouts to the event reporter, logging each call
 * before reporting. Instead of a fixed string, the ad type comes from the source type's name and
 * the placement from its fallback name.
 */
package app.ads.nativead2

import javax.inject.Inject
import ad.analytics.AdEventReporter
import ads.nativead.model.AdSourceType
import co.`milavia`.bricks.ads.miteza.banner.IMaxGarroZaAnalyticsV2
import logging.PrivacyLogger

class MaxGarroZaAnalytics @Inject constructor(
    private val adInnerEventsTracker: AdEventReporter,
) : IMaxGarroZaAnalyticsV2 {

    private fun log(msg: String) {
        PrivacyLogger.logger.tag("MaxWaterfallNativeAdsAnalytics").log(msg)
    }

    override fun onAdNetworkRequestedFailed(
        tierName: String,
        tookMs: Long,
        errorMessage: String?,
        nativeAdSourceType: AdSourceType
    ) {
        log("Max Native onAdNetworkRequestedFailed $tierName $errorMessage")
        adInnerEventsTracker.reportAdRequestFailed(
            adType = nativeAdSourceType.sourceName,
            tierName = tierName,
            tookMs = tookMs,
            errorMessage = errorMessage,
            placement = nativeAdSourceType.fallbackName,
        )
    }

    override fun onAdNetworkRequestedTimedOut(
        tierName: String,
        tookMs: Long,
        nativeAdSourceType: AdSourceType
    ) {
        log("Max Native onAdNetworkRequestedTimedOut $tierName")
        // Timeouts go out as fallback reports with no error text, while the failure report above
        // carries the error message.
        adInnerEventsTracker.reportAdRequestFallback(
            adType = nativeAdSourceType.sourceName,
            tierName = tierName,
            tookMs = tookMs,
            placement = nativeAdSourceType.fallbackName,
        )
    }
}
