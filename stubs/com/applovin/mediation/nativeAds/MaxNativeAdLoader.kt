// Stand-in for AppLovin MAX com.applovin.mediation.nativeAds.{MaxNativeAdLoader, MaxNativeAdListener} (no registry
// serves the SDK). Ads load nothing: a load answers on the main thread through the listener with no fill (code 204),
// unless a test has put an ad in [MaxNativeAdLoader.fill]; that ad then loads for the ad unit asked for. render()
// puts the loaded ad's assets into the MaxNativeAdView's bound views and reports its revenue (MAX's impression);
// a tap on the view reports a click. Nothing is fetched.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError

class MaxNativeAdLoader(val adUnitId: String, private val context: Context) {
    private var listener: MaxNativeAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private val loaded = ArrayList<MaxAd>()
    private var destroyed = false
    private val handler = Handler(Looper.getMainLooper())

    fun setNativeAdListener(listener: MaxNativeAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun loadAd() {
        handler.post {
            if (destroyed) return@post
            val asset = fill
            if (asset == null) {
                listener?.onNativeAdLoadFailed(adUnitId, NoFill)
            } else {
                val ad = Ad(adUnitId, asset)
                loaded += ad
                listener?.onNativeAdLoaded(null, ad)
            }
        }
    }

    /** False when [ad] did not come from this loader or was destroyed. */
    fun render(view: MaxNativeAdView?, ad: MaxAd): Boolean {
        if (view == null || destroyed || ad !in loaded) return false
        view.show(ad.nativeAd ?: return false) { listener?.onNativeAdClicked(ad) }
        revenueListener?.onAdRevenuePaid(ad)
        return true
    }

    fun destroy(ad: MaxAd) {
        loaded -= ad
    }

    fun destroy() {
        destroyed = true
        loaded.clear()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /** The ad every load answers with; null (no fill) unless a test sets it. */
        @JvmStatic
        var fill: MaxNativeAd? = null
    }

    private class Ad(override val adUnitId: String, override val nativeAd: MaxNativeAd) : MaxAd {
        override val networkName = "AppLovin"
        override val creativeId: String? = null
        override val revenue = 0.001
        override val waterfall: MaxAdWaterfallInfo? = null
    }

    private object NoFill : MaxError {
        override val code = 204
        override val message = "No fill"
        override val waterfall: MaxAdWaterfallInfo? = null
    }
}

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
    open fun onNativeAdClicked(ad: MaxAd) {}
}
