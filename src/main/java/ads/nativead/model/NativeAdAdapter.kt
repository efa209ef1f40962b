/*
 * The contract for a native ad network adapter: loadNativeAd gets a NativeAdLoadListener, and the
 * notify methods pass on load, failure, block, verification and tracking events. Tier, placement,
 * position and layout type can be changed by callers.
 */
package ads.nativead.model

import android.content.Context
import ads.bidding9.BidUrlType
import com.common.models.AdData

interface NativeAdAdapter {
    val nativeAdSourceType: AdSourceType
    val nativeAdType: ExtraDetails
    var tierName: String

    var adPlacement: String?
    var position: Int?

    fun onInvalidate()

    /**
     * The default getter always returns false, so a value set through setIsBidding only shows here
     * when isBidding is also overridden.
     */
    val isBidding: Boolean
        get() = false

    fun setIsBidding(isBidding: Boolean)

    val isVideo: Boolean
        get() = false

    fun hasCustomTimeout(): Boolean
    fun hasCustomPlacement(): Boolean

    fun setCustomPlacement(placement: String)

    fun loadNativeAd(context: Context, customEventNativeListener: NativeAdLoadListener, adData: AdData)

    /**
     * errorInfo has type Any here, but the listener takes an ErrorInfo.
     */
    fun notifyLoadFailed(errorInfo: Any, failedHbAdData: AdData?)
    /**
     * Both selection hooks do nothing unless they are overridden.
     */
    fun onNativeAdSelected() {}
    fun onNativeAdDeselected() {}

    fun wasAdShown(): Boolean

    fun onRecordImpression()

    fun notifyAdLoaded(baseNativeAd: NativeAd2?)

    fun notifyAdBlocked()

    fun notifyAdVerified(baseNativeAd: NativeAd2, adStateResult: String)

    fun notifyAdParameterTracked(
        baseNativeAd: NativeAd2?,
        adParameterTracked: BidUrlType,
        isTracked: Boolean
    )

    val expirationTimeMs: Long
    val adData: AdData?

    fun aspectRatio(): Double

    /**
     * Takes null as well as a revenue value.
     */
    fun setWaterfallRevenue(waterfallRevenue: Double?)
    fun getAdCreativeIdBundle(): NativeAdInfo?

    var layoutType: String?
}
