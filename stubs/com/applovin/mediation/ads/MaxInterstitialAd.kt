// Stand-in for AppLovin MAX com.applovin.mediation.ads.MaxInterstitialAd. A load answers on the main thread
// through the listener: an ad unit id containing "no_fill" fails with code 204 (no fill), any other loads an ad
// whose creative is a solid box naming network and format, shown in AdActivity of the AdMob stand-in's kind.
// Nothing is fetched.
package com.applovin.mediation.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxMediatedNetworkInfo
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.AdActivity

/**
 * The sdk argument is stored and never used, whereas MAX loads the ad through that SDK instance.
 */
class MaxInterstitialAd(val adUnitId: String, private val sdk: AppLovinSdk?, private val activity: Activity) {
    constructor(adUnitId: String, activity: Activity) : this(adUnitId, null, activity)

    private var listener: MaxAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var loaded: MaxAd? = null
    private var destroyed = false
    private val handler = Handler(Looper.getMainLooper())

    val isReady: Boolean get() = loaded != null && !destroyed

    fun setListener(listener: MaxAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    private val extraParameters = HashMap<String, String?>()

    /** Kept for the request; the stand-in fetches nothing, so no parameter changes its answer. */
    fun setExtraParameter(key: String, value: String?) {
        extraParameters[key] = value
    }

    fun loadAd() {
        handler.post {
            if (destroyed) return@post
            if (adUnitId.contains("no_fill", ignoreCase = true)) {
                val waterfall = Waterfall(null, listOf(Response(false, Error(204, "No fill", null))))
                listener?.onAdLoadFailed(adUnitId, Error(204, "No fill", waterfall))
            } else {
                val ad = Ad(adUnitId, "stand-in-$adUnitId")
                loaded = ad
                listener?.onAdLoaded(ad)
            }
        }
    }

    @JvmOverloads
    fun showAd(placement: String? = null) {
        val ad = loaded
        if (ad == null || destroyed) {
            listener?.onAdDisplayFailed(ad ?: Ad(adUnitId, null), Error(-23, "Ad not ready", null))
            return
        }
        loaded = null
        AdActivity.show(activity, "AppLovin MAX interstitial", onClick = { listener?.onAdClicked(ad) }, onClose = { listener?.onAdHidden(ad) })
        listener?.onAdDisplayed(ad)
        revenueListener?.onAdRevenuePaid(ad)
    }

    fun destroy() {
        destroyed = true
        loaded = null
        handler.removeCallbacksAndMessages(null)
    }

    private class Ad(override val adUnitId: String, override val creativeId: String?) : MaxAd {
        override val networkName = "AppLovin"
        /**
         * Every ad reports the fixed revenue 0.001 and a waterfall of one response, where MAX
         * reports each ad's own revenue and its mediation waterfall.
         */
        override val revenue = 0.001
        override val waterfall: MaxAdWaterfallInfo = Waterfall(this, listOf(Response(true, null)))
    }

    private class Error(override val code: Int, override val message: String, override val waterfall: MaxAdWaterfallInfo?) : MaxError

    private class Waterfall(override val loadedAd: MaxAd?, override val networkResponses: List<MaxNetworkResponseInfo>) : MaxAdWaterfallInfo {
        override val latencyMillis = 1L
    }

    private class Response(loaded: Boolean, override val error: MaxError?) : MaxNetworkResponseInfo {
        override val mediatedNetwork = object : MaxMediatedNetworkInfo { override val name = "AppLovin" }
        override val isBidding = true
        override val latencyMillis = 1L
        override val adLoadState =
            if (loaded) MaxNetworkResponseInfo.AdLoadState.AD_LOADED else MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD
    }
}
