/*
 * Loads an Amazon VAST bid directly through VastNativeAd rather than through a JSON response.
 * loadNativeAd refuses to run after invalidation, sets the mediation source and calls the
 * superclass. It then checks the keywords and the adm, reporting a configuration error if either
 * is empty. If both are present, it creates a lazy bid holder and starts the video load.
 * onInvalidate destroys the ad and drops it.
 */
package co.n4

import android.content.Context

import androidx.annotation.Keep

import com.miteza.native_ad.CustomEventNative

import ads.vast.VastNativeAd
import ads.cache.AdCacheLifetimes
import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import app.ads.amazon.AmazonBid
import app.logging.SoftAssertions

@Keep
class AmazonVastPrebidSdkBiddingAd : CustomEventNative() {

    private var nativeAd: VastNativeAd? = null

    /**
     * Assigned only after both checks pass, so getAdCreativeIdBundleInner returns null before a
     * load and after a failed one.
     */
    private lateinit var idsProvider: LazyAdHolder<AmazonBid?>

    override fun getAdCreativeIdBundleInner(): NativeAdInfo? =
        if (::idsProvider.isInitialized) idsProvider.instance else null

    override val expirationTimeMs: Long get() = AdCacheLifetimes.secondaryLifetime

    /**
     * Gives 0.0 when no ad exists yet or after invalidation.
     */
    override fun aspectRatio(): Double = nativeAd?.aspectRatio ?: 0.0

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: MutableMap<String, Any?>,
        serverExtras: Map<String, String>
    ) {

        if (isInvalidated) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }

        setNativeAdType(MediationSource.AmazonVast)

        // The superclass call runs before validation, so its setup happens even when this load
        // then fails.
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)

        val keywords = localExtras["AMAZON_FULL_KEYWORDS"] as String?
        if (keywords.isNullOrEmpty()) {
            SoftAssertions.fail("amazon keywords empty")
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }

        val amazonVastAdm = localExtras["AMAZON_VAST_ADM"] as? String
        if (amazonVastAdm.isNullOrEmpty()) {
            SoftAssertions.fail("adm keywords empty")
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }

        val revenue = localExtras["AMAZON_REVENUE"] as? Double
        val creativeId = localExtras["AMAZON_CREATIVE_ID"] as? String
        // The bid is only built the first time instance is read.
        idsProvider = LazyAdHolder { AmazonBid.createVideoBid(keywords, revenue, creativeId) }

        val mVastNativeAd = VastNativeAd(context, amazonVastAdm, this)
        nativeAd = mVastNativeAd
        mVastNativeAd.loadAd()
    }

    override fun onInvalidate() {
        super.onInvalidate()
        nativeAd?.destroy()
        // Clearing the field makes aspectRatio fall back to 0.0 and stops a second invalidation
        // from destroying the ad again.
        nativeAd = null
    }
}
