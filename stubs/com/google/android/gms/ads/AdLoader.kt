// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdLoader: loads native ads. A load answers on the main
// thread through the SDK's own callbacks: an ad unit id that contains "no_fill" gets ERROR_CODE_NO_FILL, any other
// a placeholder NativeAd. Nothing is fetched.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * The AdRequest passed to loadAd is never read and the builder's Context is unused, unlike the
 * SDK, whose load sends that request to be served; isLoading turns false just before the callbacks
 * run.
 */
class AdLoader private constructor(
    private val adUnitId: String,
    private val listener: AdListener?,
    private val options: NativeAdOptions?,
    private val onLoaded: NativeAd.OnNativeAdLoadedListener?,
) {
    var isLoading = false
        private set

    fun loadAd(request: AdRequest) {
        isLoading = true
        Handler(Looper.getMainLooper()).post {
            isLoading = false
            if (adUnitId.contains(StandInFullScreenAd.NO_FILL, ignoreCase = true)) {
                val info = ResponseInfo(null, null, listOf(AdapterResponseInfo(StandInFullScreenAd.ADAPTER, 0, null)), null)
                listener?.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", info))
            } else {
                val ad = NativeAd(options?.mediaAspectRatio ?: NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN, listener)
                onLoaded?.onNativeAdLoaded(ad)
                listener?.onAdLoaded()
            }
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var listener: AdListener? = null
        private var options: NativeAdOptions? = null
        private var onLoaded: NativeAd.OnNativeAdLoadedListener? = null

        fun withAdListener(listener: AdListener) = apply { this.listener = listener }

        fun withNativeAdOptions(options: NativeAdOptions) = apply { this.options = options }

        fun forNativeAd(onLoaded: NativeAd.OnNativeAdLoadedListener) = apply { this.onLoaded = onLoaded }

        fun build() = AdLoader(adUnitId, listener, options, onLoaded)
    }
}
