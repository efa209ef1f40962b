/*
 * Forwards banner and native waterfall events to analytics sinks that are assigned from outside;
 * while a sink is null, its events are dropped.
 */
package co.`milavia`.bricks.ads.miteza.banner

import ads.nativead.model.AdSourceType

object MaxWaterfallAnalyticsV2 {

    var bannerAnalytics: IMaxBannerWaterfallAnalyticsV2? = null
    var nativeAnalytics: IMaxGarroZaAnalyticsV2? = null

    /**
     * isTimeout selects the timeout event, which leaves out errorMessage; otherwise the failure
     * event carries it.
     */
    fun onBannerAdNetworkFailed(tookMs: Long, resultTiername: String, errorMessage: String? = null, isTimeout: Boolean) {
        if (isTimeout) {
            bannerAnalytics?.onAdNetworkRequestedTimedOut(resultTiername, tookMs)
        } else {
            bannerAnalytics?.onAdNetworkRequestedFailed(resultTiername, tookMs, errorMessage)
        }
    }

    /**
     * Same split as the banner variant, with adSourceType passed along to either event.
     */
    fun onNativeAdNetworkFailed(tookMs: Long, adSourceType: AdSourceType, resultTiername: String, errorMessage: String?, isTimeout: Boolean) {
        if (isTimeout) {
            nativeAnalytics?.onAdNetworkRequestedTimedOut(resultTiername, tookMs, adSourceType)
        } else {
            nativeAnalytics?.onAdNetworkRequestedFailed(resultTiername, tookMs, errorMessage, adSourceType)
        }
    }

    /**
     * All values are forwarded unchanged, including null grossRevenue or dynamicFloor.
     */
    fun onBannerImpression(
        tierName: String, revenue: Double, grossRevenue: Double?, dynamicFloor: Double?, revenuePrecisionType: String
    ) {
        bannerAnalytics?.onImpression(tierName, revenue, grossRevenue, dynamicFloor, revenuePrecisionType)
    }

}
