package co.`milavia`.bricks.ads.miteza.banner

/**
 * Where [MaxWaterfallAnalyticsV2] sends what happened to a banner MAX waterfall step (no fill,
 * timeout, paid impression); the app's banner analytics implement it and register themselves.
 */
interface IMaxBannerWaterfallAnalyticsV2 {
    fun onAdNetworkRequestedFailed(tierName: String, tookMs: Long, errorMessage: String?)

    fun onAdNetworkRequestedTimedOut(tierName: String, tookMs: Long)

    fun onImpression(
        tierName: String,
        revenue: Double,
        grossRevenue: Double?,
        dynamicCpmFloor: Double?,
        revenuePrecisionType: String
    )
}
