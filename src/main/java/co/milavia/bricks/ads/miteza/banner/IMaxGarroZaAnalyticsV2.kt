package co.`milavia`.bricks.ads.miteza.banner

import ads.nativead.model.AdSourceType

/**
 * Where [MaxWaterfallAnalyticsV2] sends the outcome of a native MAX waterfall step that did not
 * fill; the app's analytics implement it and register themselves there.
 */
interface IMaxGarroZaAnalyticsV2 {
    fun onAdNetworkRequestedFailed(tierName: String, tookMs: Long, errorMessage: String?, nativeAdSourceType: AdSourceType)

    fun onAdNetworkRequestedTimedOut(tierName: String, tookMs: Long, nativeAdSourceType: AdSourceType)
}
