/*
 * Loads an Amazon MREC banner for a bid and presents it as a static native ad. loadNativeAd checks
 * keywords and app key from local extras, keeps a lazy bid holder for creative info, and waits for
 * Amazon SDK init. Once init succeeds, it builds an inner AmazonMrecStaticNativeAd, which creates
 * a DTBAdView and fetches HTML built from the keywords. The inner ad reports loaded or failed
 * through the notify calls and reports clicks and impressions. onInvalidate cancels a pending init
 * and destroys the inner ad.
 */
package co.n4

import android.content.Context
import android.view.View
import ads.adapters.AmazonAds
import ads.cache.AdCacheLifetimes
import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import ads.sdkinit.SdkInitManager
import app.ads.amazon.AmazonBid
import app.logging.SoftAssertions
import bundle.ext.createBundle
import rxutils.DisposableUtil
import views.removeFromParent
import ads.WebViewUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import com.amazon.device.ads.DTBAdBannerListener
import com.amazon.device.ads.DTBAdView
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.ImpressionTracker
import com.miteza.native_ad.StaticNativeAd

class AmazonMRECInHouseSdkBiddingAd : CustomEventNative() {

    /**
     * Stays null until the keyword check passes, so creative info is null before that.
     */
    private var idsProvider: LazyAdHolder<AmazonBid?>? = null

    private var nativeAd: AmazonMrecStaticNativeAd? = null

    /**
     * Kept so onInvalidate can cancel a pending init before it calls loadAd.
     */
    private var initDisposable: Disposable? = null

    override fun getAdCreativeIdBundleInner(): NativeAdInfo? {
        return idsProvider?.instance
    }

    override val expirationTimeMs: Long
        get() = AdCacheLifetimes.primaryLifetime

    /**
     * The pending init is disposed before the inner ad is destroyed, so its success callback
     * cannot build a new ad afterwards.
     */
    override fun onInvalidate() {
        super.onInvalidate()
        DisposableUtil.disposeOf(initDisposable)
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun aspectRatio() = 1.2

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        if (isInvalidated()) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }
        setNativeAdType(MediationSource.AmazonMREC)
        // The source type is set and the base load runs before any extras are checked, so
        // configuration failures are reported after it.
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)

        val keywords = localExtras["AMAZON_FULL_KEYWORDS"] as String?
        if (keywords.isNullOrEmpty()) {
            SoftAssertions.fail("amazon keywords empty")
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }
        val revenue = localExtras["AMAZON_REVENUE"] as? Double
        val creativeId = localExtras["AMAZON_CREATIVE_ID"] as? String
        idsProvider = LazyAdHolder { AmazonBid.create(keywords, revenue, creativeId) }

        val appKey = localExtras["AMAZON_APP_KEY"] as? String
        if (appKey.isNullOrEmpty()) {
            SoftAssertions.fail("amazon app key empty")
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }
        // Init results are handled on the main thread, where loadAd constructs the DTBAdView; an
        // init error is reported as a configuration error.
        initDisposable = SdkInitManager.instance
            .ensureSDK(
                SdkInitManager.AdNetwork.AMAZON,
                createBundle { putString("co.`milavia`.bricks.ads.util.init.lazy.AmazonInitializer.APP_KEY", appKey) }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadAd(context, keywords) },
                { notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR) }
            )
    }

    private fun loadAd(context: Context, keywords: String) {
        // Checked again because the ad may be invalidated while SDK init is pending.
        if (isInvalidated()) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }
        nativeAd = AmazonMrecStaticNativeAd(this, context, keywords).also { it.loadAd() }
    }

    class AmazonMrecStaticNativeAd(
        customEventNative: CustomEventNative,
        context: Context,
        keywords: String
    ) : StaticNativeAd(), DTBAdBannerListener {

        /**
         * Watches the views passed to prepare until clear or destroy removes them.
         */
        private val impressionTracker = ImpressionTracker(context)

        /**
         * The HTML is built once, at construction, and passed to fetchAd when loading starts.
         */
        private val htmlData = AmazonAds.buildDisplayAdHtml(keywords)
        var banner: DTBAdView? = null
            private set
        /**
         * Once true, later onAdLoaded callbacks are ignored; for example, a second load callback
         * returns without notifying.
         */
        var isNotified: Boolean = false

        init {
            // This object is the banner's listener, so every banner callback lands in the
            // overrides below.
            banner = DTBAdView(context, this as DTBAdBannerListener).also {
                setEventNative(customEventNative)
            }
        }

        override fun prepare(view: View) {
            impressionTracker.addView(view, this)
        }

        override fun clear(view: View) {
            impressionTracker.removeView(view)
        }

        override fun destroy() {
            super.destroy()
            banner?.let {
                // The banner is finalized, its web view destroyed and the view detached, then the
                // reference is dropped so loadAd becomes a no-op.
                it.finalize()
                WebViewUtils.destroyWebView(it)
                it.removeFromParent()
            }
            banner = null
            impressionTracker.destroy()
        }

        override fun loadAd() {
            super.loadAd()
            banner?.fetchAd(htmlData)
        }

        override fun onAdLoaded(adView: View?) {
            if (isInvalidated || isNotified) {
                return
            }
            isNotified = true
            notifyAdLoaded()
        }

        override fun onAdFailed(adView: View?) {
            // Only invalidation suppresses a failure; setting isNotified means a later load
            // callback is dropped.
            if (isInvalidated) {
                return
            }
            isNotified = true
            notifyLoadFailed(ErrorReason.UNSPECIFIED, null)
        }

        override fun onImpressionFired(view: View?) {
            // SDK-fired impressions and tracker-driven recordImpression are reported through
            // separate notify calls.
            notifyAdImpressedSdk()
        }

        override fun onAdClicked(view: View?) {
            notifyAdClicked()
        }

        override fun recordImpression(view: View) {
            notifyAdImpressed()
        }

        override fun onAdLeftApplication(view: View?) = Unit
        override fun onAdOpen(view: View?) = Unit
        override fun onAdClosed(view: View?) = Unit
    }
}
