/*
 * Loads a Prebid VAST native ad from the bid keywords and VAST markup carried in localExtras.
 * loadNativeAd first requires both extras to be non-empty strings, and otherwise reports a
 * configuration error and stops. It then gives the extras to the NativeAdTracker, stores keyword
 * parsing in a LazyAdHolder, reports the bid URL and starts a VastNativeAd that receives this
 * adapter. The ad and the holder are kept until onInvalidate cancels the tracker scope, destroys
 * the ad and clears both.
 */
package co.`milavia`.bricks.ads.miteza.nativead

import android.content.Context
import app.ads.prebid.PrebidBidInfo
import ads.adapters.PrebidHelper
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import ads.vast.VastNativeAd
import app.prebid2.NativeAdTracker
import com.miteza.native_ad.CustomEventNative

/**
 * A miteza `CustomEventNative` that loads a Prebid VAST ad from the markup passed in the local extras.
 */
class PrebidVastSdkNativeAd : CustomEventNative() {

    private var nativeAd: VastNativeAd? = null
    private var idsProvider: LazyAdHolder<PrebidBidInfo?>? = null
    private val adParameterTracked = NativeAdTracker()

    /**
     * Throws IllegalStateException through error() when either extra is absent, is not a String,
     * or is empty; loadNativeAd catches it and passes the message on as the failure reason.
     */
    private fun extrasAreValid(localExtras: Map<String, Any?>) {
        localExtras[Keys.PREBID_FULL].let { fullCode ->
            if (fullCode !is String || fullCode.isEmpty()) {
                error("Keywords didn't found")
            }
        }
        localExtras[Keys.PREBID_VAST_ADM].let { vastAdm ->
            if (vastAdm !is String || vastAdm.isEmpty()) {
                error("Vast adm xml didn't found")
            }
        }
    }

    /**
     * Returns 0.0 before any load and after onInvalidate has cleared the ad.
     */
    override fun aspectRatio(): Double {
        return nativeAd?.aspectRatio ?: 0.0
    }

    override fun getAdCreativeIdBundleInner(): NativeAdInfo? {
        return idsProvider?.instance
    }

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        setNativeAdType(MediationSource.PrebidVast)
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)

        try {
            extrasAreValid(localExtras)
        } catch (e: IllegalStateException) {
            notifyLoadFailed(ErrorInfo(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR, e.message))
            return
        }

        val fullKeyWords = localExtras[Keys.PREBID_FULL] as String
        adParameterTracked.loadBidData(localExtras)
        // The parse lambda is stored here rather than run; getAdCreativeIdBundleInner returns the
        // holder's instance, or null before a load or after invalidation.
        idsProvider = LazyAdHolder {
            PrebidBidInfo.parse(fullKeyWords)
        }
        PrebidHelper.trackBidUrl(localExtras[Keys.PREBID_VAST_BID_URL] as String)
        val vast = localExtras[Keys.PREBID_VAST_ADM] as String
        val vastAd = VastNativeAd(context, vast, this)
        vastAd.loadAd()
        nativeAd = vastAd
    }

    /**
     * After this, aspectRatio returns 0.0, getAdCreativeIdBundleInner returns null and
     * onRecordImpression tracks nothing until loadNativeAd runs again.
     */
    override fun onInvalidate() {
        super.onInvalidate()
        adParameterTracked.cancelScope()
        nativeAd?.destroy()
        nativeAd = null
        idsProvider = null
    }

    /**
     * An impression is handed to the tracker only while a VastNativeAd is held.
     */
    override fun onRecordImpression() {
        super.onRecordImpression()
        nativeAd?.let {
            adParameterTracked.trackNative(it)
        }
    }

    companion object {
        private object Keys {
            const val PREBID_FULL = "PREBID_FULL_KEYWORDS"
            const val PREBID_VAST_ADM = "PREBID_VAST_ADM"
            const val PREBID_VAST_BID_URL = "PREBID_VAST_BID_URL"
        }
    }
}
