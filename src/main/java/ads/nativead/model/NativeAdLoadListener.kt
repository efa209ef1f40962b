/*
 * Receives the result of an adapter's load: success with the ad, failure with error info, a block,
 * a verification, or a result for each tracked parameter.
 */
package ads.nativead.model

import ads.bidding9.BidUrlType
import com.common.models.AdData

interface NativeAdLoadListener {
    fun onNativeAdLoaded(nativeAd: NativeAd2)

    /**
     * failedHbAdData defaults to null, so callers can leave it out.
     */
    fun onNativeAdLoadFailed(
        errorInfo: ErrorInfo,
        failedHbAdData: AdData? = null,
    )

    fun onNativeAdBlocked()
    fun onNativeAdVerified(nativeAd: NativeAd2, adStateResult: String)
    fun onNativeAdParameterTracked(nativeAd: NativeAd2, parameterTracked: BidUrlType, isTracked: Boolean)
}
