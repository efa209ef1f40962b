// Stand-in for AppLovin MAX com.applovin.mediation.{MaxAd (with its size and native part), MaxError, MaxAdListener,
// MaxAdRevenueListener, MaxAdWaterfallInfo, MaxNetworkResponseInfo}. Called members only.
package com.applovin.mediation

import android.os.Bundle
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinSdkUtils

interface MaxAd {
    val adUnitId: String
    val networkName: String
    val creativeId: String?
    val revenue: Double
    val waterfall: MaxAdWaterfallInfo?

    // The stand-in's placeholder ads carry no DSP, placement, review id or native part, and no size of their own.
    val dspName: String? get() = null
    val dspId: String? get() = null
    val networkPlacement: String get() = ""
    val placement: String? get() = null
    val revenuePrecision: String get() = "undefined"
    val adReviewCreativeId: String? get() = null
    val size: AppLovinSdkUtils.Size get() = AppLovinSdkUtils.Size.ZERO
    val nativeAd: MaxNativeAd? get() = null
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

    // The stand-in's waterfalls carry no name of their own.
    val name: String get() = ""
}

interface MaxNetworkResponseInfo {
    val mediatedNetwork: MaxMediatedNetworkInfo
    val isBidding: Boolean
    val latencyMillis: Long
    val error: MaxError?
    val adLoadState: AdLoadState

    // The settings the network's adapter was set up with; the stand-in's responses carry none.
    val credentials: Bundle get() = Bundle()

    enum class AdLoadState { AD_LOAD_NOT_ATTEMPTED, AD_LOADED, FAILED_TO_LOAD }
}

interface MaxMediatedNetworkInfo {
    val name: String
}
