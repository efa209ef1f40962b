/*
 * Fills a native MREC slot from an Appodeal header bid. loadNativeAd checks the invalidation state
 * and the bid's extras, then waits for SdkInitManager to start the SDK. loadAd, on the main
 * thread, sets BidMachine's targeting from the extras and loads the won request into a new
 * AppodealMrecStaticNativeAd, whose listener reports the outcome through the base notifications.
 * The ad object and the lazy creative-info holder are created together. getAdCreativeIdBundleInner
 * reads the holder, and onInvalidate disposes the init subscription and destroys the ad.
 */
package co.n4

import android.content.Context
import android.view.View
import ads.adapters.BidMachineMapper
import ads.adapters.getBirthYearFromExtras
import ads.adapters.getLocationExtra
import ads.adapters.getSexExtra
import ads.bidding8.AdCreativeInfo
import ads.cache.AdCacheLifetimes
import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import ads.sdkinit.SdkInitManager
import app.logging.SoftAssertions
import bundle.ext.createBundle
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.ImpressionTracker
import com.miteza.native_ad.StaticNativeAd
import io.bidmachine.BidMachine
import io.bidmachine.TargetingParams
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener
import io.bidmachine.utils.BMError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import rxutils.DisposableUtil
import views.removeFromParent

/**
 * Native MREC slot filled by an Appodeal (BidMachine) header bid: the won [BannerRequest] of the
 * bid's extras is loaded into a 300x250 banner view once the SDK is initialised with the seller
 * id, as the Appodeal banner does, and shown by AppodealNativeMrecRenderer.
 */
class AppodealNativeMrecInHouseBidding : CustomEventNative() {

    /**
     * Null until loadAd runs, so the creative info is null before that.
     */
    private var idsProvider: LazyAdHolder<AdCreativeInfo?>? = null

    private var nativeAd: AppodealMrecStaticNativeAd? = null

    /**
     * Held so that onInvalidate can dispose it before a pending init reaches loadAd.
     */
    private var initDisposable: Disposable? = null

    override fun getAdCreativeIdBundleInner(): NativeAdInfo? = idsProvider?.instance

    /**
     * A cached ad is treated as expired after AdCacheLifetimes' primary lifetime.
     */
    override val expirationTimeMs: Long
        get() = AdCacheLifetimes.primaryLifetime

    override fun onInvalidate() {
        super.onInvalidate()
        DisposableUtil.disposeOf(initDisposable)
        // Removes the banner from its parent, drops its listener, destroys it and destroys the
        // impression tracker.
        nativeAd?.destroy()
        nativeAd = null
    }

    /** The 300x250 MREC size: 300 / 250 = 1.2. */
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
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)

        // A missing, wrongly typed or already expired request fails the load at once with a
        // configuration error.
        val request = localExtras["APPODEAL_REQUEST"] as? BannerRequest
        if (request == null || request.isExpired) {
            SoftAssertions.fail("ad request id null or expired")
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }
        // A null or empty seller id fails the load the same way.
        val sellerId = localExtras["APPODEAL_SELLER_ID"] as? String
        if (sellerId.isNullOrEmpty()) {
            SoftAssertions.fail("seller id is null or empty")
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }
        // The seller id is passed to the initializer in the bundle. An init error is reported as a
        // configuration error.
        initDisposable = SdkInitManager.instance
            .ensureSDK(
                SdkInitManager.AdNetwork.APPODEAL,
                createBundle { putString(".AppodealInitializer.SELLER_ID", sellerId) }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadAd(context, request, localExtras) },
                { notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR) }
            )
    }

    /**
     * Checked again because init finishes asynchronously, after loadNativeAd has returned.
     */
    private fun loadAd(context: Context, request: BannerRequest, localExtras: Map<String, Any>) {
        if (isInvalidated()) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }
        // Each field is set only when its extra is present. A birth year of 0 or less leaves the
        // year unset. The params are set on BidMachine itself, not on the request.
        TargetingParams().also { targetingParams ->
            getSexExtra(localExtras)?.let { targetingParams.setGender(BidMachineMapper.toGender(it)) }
            getBirthYearFromExtras(localExtras).takeIf { it > 0 }?.let { targetingParams.setBirthdayYear(it) }
            getLocationExtra(localExtras)?.let { targetingParams.setDeviceLocation(it) }
        }.let { BidMachine.setTargetingParams(it) }

        // Stored before the load starts, so onInvalidate can destroy the ad while the request is
        // still in flight.
        val ad = AppodealMrecStaticNativeAd(this, context)
        nativeAd = ad
        // The auction result is read only when the creative info is asked for, after the load.
        idsProvider = LazyAdHolder { AdCreativeInfo.fromAuctionResult(ad.bannerView.auctionResult) }
        // The outcome arrives through the ad's Listener.
        ad.bannerView.load(request)
    }

    class AppodealMrecStaticNativeAd(
        customEventNative: CustomEventNative,
        context: Context,
    ) : StaticNativeAd() {

        /**
         * Watches the views passed to prepare and calls recordImpression when it counts an
         * impression.
         */
        private val impressionTracker = ImpressionTracker(context)

        /**
         * Set by the first onAdLoaded and by any onAdLoadFailed. While it is set, further
         * onAdLoaded calls report nothing.
         */
        private var isNotified: Boolean = false

        val bannerView: BannerView = BannerView(context)

        init {
            setEventNative(customEventNative)
            bannerView.setListener(Listener())
        }

        override fun prepare(view: View) {
            impressionTracker.addView(view, this)
        }

        override fun clear(view: View) {
            impressionTracker.removeView(view)
        }

        override fun destroy() {
            super.destroy()
            // The listener goes first so the torn-down ad reports nothing more.
            bannerView.removeFromParent()
            bannerView.setListener(null)
            bannerView.destroy()
            impressionTracker.destroy()
        }

        /**
         * This is the tracker-counted impression. The SDK's own impression is reported separately
         * by Listener.onAdImpression through notifyAdImpressedSdk.
         */
        override fun recordImpression(view: View) {
            notifyAdImpressed()
        }

        private inner class Listener : SimpleBannerListener() {

            override fun onAdLoaded(banner: BannerView) {
                // Only the first success reports a load; callbacks after invalidation are ignored.
                if (isInvalidated || isNotified) return
                isNotified = true
                notifyAdLoaded()
            }

            override fun onAdLoadFailed(banner: BannerView, error: BMError) {
                // Checks only invalidation, not isNotified, so a failure is reported even after an
                // earlier success.
                if (isInvalidated) return
                isNotified = true
                notifyLoadFailed(BidMachineMapper.toMediationError(error), null)
            }

            override fun onAdImpression(banner: BannerView) {
                notifyAdImpressedSdk()
            }

            override fun onAdClicked(banner: BannerView) {
                notifyAdClicked()
            }
        }
    }
}
