/*
 * Loads a 300x250 Prebid banner for a bid already won and presents it as a static native ad.
 * loadNativeAd reads the original bid JSON, the keyword string, the store id and the config id
 * from localExtras. It waits for the Prebid SDK to be initialised, then calls loadAd on the main
 * thread, which builds the inner PrebidMrecStaticNativeAd and starts it. The inner ad turns banner
 * callbacks into load, failure, click and impression notifications. A shared NativeAdTracker gets
 * the bid data at load time and the ad at each view impression, and onInvalidate cancels a pending
 * init and destroys the inner ad with its banner.
 */
package co.`milavia`.bricks.ads.miteza.nativead

import android.content.Context
import android.view.View
import ads.adapters.PrebidHelper.toVastError
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.ErrorReason
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import ads.sdkinit.SdkInitManager
import app.ads.prebid.PrebidBidInfo
import app.logging.SoftAssertions
import app.prebid2.NativeAdTracker
import bundle.ext.createBundle
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.ImpressionTracker
import com.miteza.native_ad.StaticNativeAd
import views.ViewUtils
import rxutils.DisposableUtil
import org.prebid.mobile.AdSize
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.BannerViewPrefetched
import org.prebid.mobile.api.rendering.listeners.BannerViewListener
import org.prebid.mobile.configuration.AdUnitConfiguration
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class PrebidMRECInHouseSdkBiddingAd : CustomEventNative() {

    /**
     * Set only in loadAd, so getAdCreativeIdBundleInner returns null until the SDK init has
     * succeeded and the load has started.
     */
    private var idsProvider: LazyAdHolder<out NativeAdInfo?>? = null
    private val adParameterTracked = NativeAdTracker()
    private var nativeAd: PrebidMrecStaticNativeAd? = null
    /**
     * Subscription to SDK init, disposed in onInvalidate so that a late init success cannot start
     * a load on an invalidated ad.
     */
    private var initDisposable: Disposable? = null

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String?>
    ) {
        // A load after invalidation is reported softly and abandoned; loadAd repeats the check
        // because invalidation can happen while init is still pending.
        if (isInvalidated) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }

        setNativeAdType(MediationSource.PrebidMREC)
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)

        //Ensure data
        val gsonBid = localExtras.getValue("PREBID_FULL_KEYWORDS") as String
        // getValue throws if a key is absent and each cast needs a String, so all four extras are
        // required before init starts; the BidResponse is built here from the original JSON with a
        // fresh AdUnitConfiguration.
        val originalGson = localExtras.getValue("PREBID_ORIGINAL_GSON") as String
        val bidResponse = BidResponse(originalGson, AdUnitConfiguration())
        val storeId = localExtras.getValue("co.`milavia`.bricks.ads.util.init.lazy.PrebidInitializer.STORE_ID") as String
        val configId = localExtras.getValue("PREBID_CONFIG_ID") as String
        // The store id is passed to the initialiser in a bundle; success is observed on the main
        // thread because loadAd creates a banner view, and an init error is reported as a
        // configuration failure.
        initDisposable = SdkInitManager.instance
            .ensureSDK(
                SdkInitManager.AdNetwork.PREBID,
                createBundle {
                    put("co.`milavia`.bricks.ads.util.init.lazy.PrebidInitializer.STORE_ID", storeId)
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                //Load ad within init callback
                loadAd(context, gsonBid, localExtras, bidResponse, configId)
            }) {
                //Fail
                notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            }
    }

    private fun loadAd(context: Context, gsonBid: String, localExtras: Map<String, Any?>,
                       bidResponse: BidResponse, configId: String) {
        if (isInvalidated) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }
        // Bid data goes into the shared tracker that the inner ad later calls trackNative on for
        // each impression.
        adParameterTracked.loadBidData(localExtras)
        nativeAd = PrebidMrecStaticNativeAd(this, context, bidResponse, configId, adParameterTracked)

        // Keyword parsing is handed to a LazyAdHolder instead of running here;
        // getAdCreativeIdBundleInner reads the result through instance.
        idsProvider = LazyAdHolder {
            PrebidBidInfo.parse(gsonBid)
        }

        nativeAd?.loadAd()
    }

    override fun getAdCreativeIdBundleInner(): NativeAdInfo? {
        return idsProvider?.instance
    }

    /**
     * Disposing the init subscription first stops loadAd from running after this point; the inner
     * ad is then destroyed and dropped so it is not destroyed twice.
     */
    override fun onInvalidate() {
        super.onInvalidate()
        DisposableUtil.dispose(initDisposable)
        nativeAd?.destroy()
        nativeAd = null
    }

    /**
     * Fixed to the banner size: 300 / 250 = 1.2.
     */
    override fun aspectRatio(): Double = 1.2

    /**
     * Wraps one prefetched 300x250 banner, created at construction with the config id. Its load
     * result goes to the outer custom event through setEventNative.
     */
    class PrebidMrecStaticNativeAd(
            customEventNative: CustomEventNative,
            context: Context,
            private val bidResponse: BidResponse,
            configId: String,
            private val adParameterTracked: NativeAdTracker,
    ) : StaticNativeAd(), BannerViewListener {

        var banner: BannerViewPrefetched? = null
            private set
        /**
         * Makes the load outcome one-shot: whichever of onAdLoaded or onAdFailed arrives first
         * notifies, and a later callback of either kind is dropped.
         */
        var isNotified = false

        init {
            banner = BannerViewPrefetched(context, configId,
                    AdSize(300, 250))
            setEventNative(customEventNative)
        }

        /**
         * Registered views report back to this ad through recordImpression.
         */
        private val impressionTracker: ImpressionTracker = ImpressionTracker(context)

        override fun prepare(view: View) {
            impressionTracker.addView(view, this)
        }

        override fun clear(view: View) {
            impressionTracker.removeView(view)
        }

        /**
         * View-based impression: notified and also recorded on the tracker. The SDK's own
         * impression is reported separately by onAdDisplayed.
         */
        override fun recordImpression(view: View) {
            notifyAdImpressed()
            adParameterTracked.trackNative(this)
        }

        /**
         * The banner is taken out of its parent and loses its listener before it is destroyed, so
         * no callback reaches this ad afterwards; the tracker scope is cancelled last.
         */
        override fun destroy() {
            super.destroy()
            banner?.run {
                ViewUtils.removeFromParent(this)
                setBannerListener(null)
                destroy()
            }
            banner = null
            impressionTracker.destroy()

            adParameterTracked.cancelScope()
        }

        /**
         * The listener is attached before the bid response is loaded so that the banner's load
         * callbacks reach this ad.
         */
        override fun loadAd() {
            super.loadAd()
            banner?.run {
                setBannerListener(this@PrebidMrecStaticNativeAd)
                loadAd(bidResponse)
            }
        }

        override fun onAdLoaded(bannerView: BannerView?) {
            // For example, a failure callback after a successful load is ignored, as is any
            // callback after invalidation.
            if (isInvalidated || isNotified) {
                return
            }

            isNotified = true
            notifyAdLoaded()
        }

        override fun onAdFailed(bannerView: BannerView?, adException: AdException?) {
            if (isInvalidated || isNotified) {
                return
            }

            isNotified = true
            // The exception is mapped to a VAST error reason; a null exception gives UNSPECIFIED
            // with a null message.
            notifyLoadFailed(adException?.toVastError() ?: ErrorReason.UNSPECIFIED, adException?.message)
        }

        override fun onAdClosed(bannerView: BannerView?) {
            //nothing
        }

        override fun onAdDisplayed(bannerView: BannerView?) {
            notifyAdImpressedSdk()
        }

        override fun onAdClicked(bannerView: BannerView?) {
            notifyAdClicked()
        }
    }
}
