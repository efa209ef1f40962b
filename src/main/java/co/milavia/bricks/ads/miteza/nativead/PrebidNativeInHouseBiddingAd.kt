/*
 * Presents a Prebid native ad, found by its targeting keywords, as a static native ad.
 * loadNativeAd checks that the keyword string in localExtras is a non-empty String. It then loads
 * bid data into a NativeAdTracker, hands keyword parsing to a LazyAdHolder and creates
 * PrebidStaticNativeAd, whose loadAd looks up the ad and copies its assets. Success or failure is
 * reported synchronously inside that call, because no load callback is awaited. onInvalidate
 * destroys the inner ad, which releases its impression tracker and the tracker scope.
 */
package co.`milavia`.bricks.ads.miteza.nativead

import android.content.Context
import android.view.View
import ads.adapters.PrebidHelper
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import app.ads.prebid.PrebidBidInfo
import app.logging.SoftAssertions
import app.prebid2.NativeAdTracker
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.ImpressionTracker
import com.miteza.native_ad.StaticNativeAd
import org.prebid.mobile.PrebidNativeAd
import org.prebid.mobile.PrebidNativeAdEventListener
import org.prebid.mobile.rendering.utils.ntv.NativeAdProvider
import androidx.core.os.bundleOf

class PrebidNativeInHouseBiddingAd : CustomEventNative() {

    private var nativeAd: PrebidStaticNativeAd? = null
    private var idsProvider: LazyAdHolder<out NativeAdInfo?>? = null
    private val adParameterTracked = NativeAdTracker()
    private var processedKeywords: Map<String, Any?> = mutableMapOf()

    private fun extrasAreValid(localExtras: Map<String, Any?>): Boolean {
        // False when the key is missing, when its value is not a String or when it is an empty
        // string.
        return localExtras["PREBID_FULL_KEYWORDS"].let { it is String && !it.isEmpty() }
    }

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String?>
    ) {
        if (isInvalidated) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
        }

        setNativeAdType(MediationSource.Prebid)

        processedKeywords = localExtras
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)

        // Only a valid keyword string creates the inner ad; otherwise the load fails at once as a
        // configuration error, and idsProvider stays null.
        if (extrasAreValid(localExtras)) {
            val keywords = localExtras["PREBID_FULL_KEYWORDS"] as String
            adParameterTracked.loadBidData(localExtras)
            this.idsProvider = LazyAdHolder {
                PrebidBidInfo.parse(keywords)
            }
            nativeAd = PrebidStaticNativeAd(
                context, keywords,
                adParameterTracked, this
            ).apply { loadAd() }
        } else {
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
        }
    }

    override fun aspectRatio(): Double = 1.2

    override fun getAdCreativeIdBundleInner(): NativeAdInfo? {
        return idsProvider?.instance
    }

    override fun onInvalidate() {
        super.onInvalidate()
        nativeAd?.destroy()
        nativeAd = null
    }

    /**
     * Holds the assets of one Prebid native ad. It relays view impressions, SDK impressions and
     * clicks to the outer custom event, which is set through setEventNative.
     */
    class PrebidStaticNativeAd(
        context: Context, private val keywords: String,
        private val adParameterTracked: NativeAdTracker,
        customEventNative: CustomEventNative
    ) : StaticNativeAd(),
        PrebidNativeAdEventListener {

        /**
         * Set only when the lookup in loadAd finds an ad, after its assets have been copied.
         */
        var nativeAd: PrebidNativeAd? = null
            private set

        private val impressionTracker: ImpressionTracker =
            ImpressionTracker(context)

        init {
            setEventNative(customEventNative)
        }

        /**
         * The base class runs first, and then the view is registered so that the tracker calls
         * recordImpression on this ad.
         */
        override fun prepare(view: View) {
            super.prepare(view)
            impressionTracker.addView(view, this)
        }

        override fun clear(view: View) {
            super.clear(view)
            impressionTracker.removeView(view)
        }

        /**
         * View-based impression: notified and also recorded on the shared tracker.
         */
        override fun recordImpression(view: View) {
            notifyAdImpressed()
            adParameterTracked.trackNative(this)
        }

        /**
         * SDK-reported impression, kept apart from the view-based one in recordImpression.
         */
        override fun onAdImpression() {
            notifyAdImpressedSdk()
        }

        override fun onAdClicked() {
            notifyAdClicked()
        }

        override fun onAdExpired() {
            //nothing
        }

        /**
         * Stops impression tracking on all views and cancels the tracker scope; the cached
         * PrebidNativeAd reference is left as it is.
         */
        override fun destroy() {
            super.destroy()
            impressionTracker.destroy()
            adParameterTracked.cancelScope()
        }

        override fun loadAd() {
            super.loadAd()

            // The keyword string is parsed into key/value pairs and spread into a Bundle, and
            // NativeAdProvider uses the Bundle to find the matching native ad. A null result means
            // that no ad matches these keywords.
            val nativeAd = NativeAdProvider.getNativeAd(
                bundleOf(*PrebidHelper.parseKeywords(keywords).toList().toTypedArray()))

            // The title, icon, call to action, main image, sponsor and description are copied
            // before notifyAdLoaded, so the fields are filled when listeners are told of the load.
            if (nativeAd != null) {
                title = nativeAd.title
                iconImageUrl = nativeAd.iconUrl
                callToAction = nativeAd.callToAction
                mainImageUrl = nativeAd.imageUrl
                sponsored = nativeAd.sponsoredBy
                text = nativeAd.description
                this.nativeAd = nativeAd
                notifyAdLoaded()
            } else {
                // A missing ad is reported with the INVALID_AD_OBJECT message and nothing is
                // stored.
                notifyLoadFailed(
                    ErrorInfo(
                        ErrorReason.UNEXPECTED_RESPONSE_CODE,
                        "INVALID_AD_OBJECT"
                    ), null
                )
            }
        }
    }
}
