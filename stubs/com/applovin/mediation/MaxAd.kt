// Stand-in for AppLovin MAX com.applovin.mediation.{MaxAd, MaxError, MaxAdListener, MaxAdRevenueListener,
// MaxAdWaterfallInfo, MaxNetworkResponseInfo}. Called members only.
package com.applovin.mediation

interface MaxAd {
    val adUnitId: String
    val networkName: String
    val creativeId: String?
    val revenue: Double
    val waterfall: MaxAdWaterfallInfo?
}

interface MaxError {
    val code: Int
    val message: String
    val waterfall: MaxAdWaterfallInfo?
}

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}

interface MaxAdWaterfallInfo {
    val loadedAd: MaxAd?
    val networkResponses: List<MaxNetworkResponseInfo>
    val latencyMillis: Long
}

interface MaxNetworkResponseInfo {
    val mediatedNetwork: MaxMediatedNetworkInfo
    val isBidding: Boolean
    val latencyMillis: Long
    val error: MaxError?
    val adLoadState: AdLoadState

    enum class AdLoadState { AD_LOAD_NOT_ATTEMPTED, AD_LOADED, FAILED_TO_LOAD }
}

interface MaxMediatedNetworkInfo {
    val name: String
}
