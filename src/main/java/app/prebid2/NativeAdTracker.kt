package app.prebid2

import ads.bidding9.BidUrlType
import com.miteza.native_ad.BaseNativeAd

class NativeAdTracker : AdTracker() {

    private fun notifyNativeTracked(ad: BaseNativeAd, adParameterTracked: BidUrlType, result: Boolean) {
        ad.notifyAdParameterTracked(adParameterTracked, result)
    }

    /**
     * Checks the result of notification url retrieval and reports it to [ad].
     */
    fun trackNative (ad: BaseNativeAd) {
        // Called on an IO thread, at most once per URL type for this tracker.
        trackAdParameters { adParameterTracked, result ->
            notifyNativeTracked(ad, adParameterTracked, result)
        }
    }
}
