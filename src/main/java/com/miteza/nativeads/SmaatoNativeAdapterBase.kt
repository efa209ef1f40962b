/*
 * Base for native ads backed by a Smaato BannerView. loadNativeAd validates the publisher id and
 * ad space id, then waits for the Smaato SDK to be initialized. Once that succeeds, startLoad runs
 * on the main thread and creates the subclass's SmaatoBannerAd, which then loads. onInvalidate
 * disposes the pending init subscription and destroys the current adapter, so a late init result
 * cannot start a load. SmaatoBannerAd sets SDK-wide targeting when built and requests a single
 * 300x250 banner. It turns banner callbacks into one load result plus click and impression
 * notifications.
 */
package com.miteza.nativeads

import android.content.Context
import android.view.View
import ads.adapters.AdMapper
import ads.adapters.getAgeFromExtras
import ads.adapters.getLocationExtra
import ads.adapters.getSexExtra
import ads.creative.AdCreativeInfo
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdLoadListener
import ads.sdkinit.SdkInitManager
import app.logging.SoftAssertions
import rx.DisposableUtil
import bundle.ext.createBundle
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.ImpressionTracker
import com.miteza.native_ad.StaticNativeAd
import com.smaato.sdk.banner.ad.AutoReloadInterval
import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView
import com.smaato.sdk.core.LatLng
import com.smaato.sdk.core.SmaatoSdk
import com.smaato.sdk.core.ad.AdRequestParams
import views.removeFromParent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

abstract class SmaatoNativeAdapterBase : CustomEventNative() {
    /**
     * Stays null until startLoad runs, so creative info is null before the banner is created.
     */
    private var idsProvider: LazyAdHolder<out NativeAdInfo?>? = null
    private var subscription: Disposable? = null
    /**
     * Kept so onInvalidate can destroy the banner. It is replaced on each startLoad without
     * destroying the previous one.
     */
    private var adapter: SmaatoBannerAd? = null

    protected abstract fun createAdapter(
        customEventNative: CustomEventNative,
        context: Context,
        localExtras: Map<String, Any>,
        adSpaceId: String
    ): SmaatoBannerAd

    protected abstract fun getAdSpaceId(localExtras: Map<String, Any>, serverExtras: Map<String, String?>): String?

    protected abstract fun getPublisherId(localExtras: Map<String, Any>, serverExtras: Map<String, String?>): String?

    protected override fun getAdCreativeIdBundleInner(): NativeAdInfo? {
        return idsProvider?.instance
    }

    protected override fun loadNativeAd(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String?>
    ) {
        // A load after invalidation is soft-asserted and dropped, with no failure callback.
        if (isInvalidated()) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }
        // The super call receives the application context, but startLoad gets the caller's
        // context, which is the one the BannerView is built from.
        val ctx = context.applicationContext
        setNativeAdType(MediationSource.SmaatoMREC)
        super.loadNativeAd(ctx, customEventNativeListener, localExtras, serverExtras)
        val publisherId = getPublisherId(localExtras, serverExtras)
        // Both null and an empty string fail before the SDK is touched.
        if (publisherId.isNullOrEmpty()) {
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }
        val adSpaceId = getAdSpaceId(localExtras, serverExtras)
        if (adSpaceId.isNullOrEmpty()) {
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }

        // Hands the publisher id to the SDK initializer under this key.
        val params = createBundle {
            put("co.`milavia`.bricks.ads.util.init.lazy.SmaatoInitializer.PUBLISHER_ID", publisherId)
        }

        // The Smaato SDK must be initialized with the publisher id before the banner is requested
        subscription = SdkInitManager.instance.ensureSDK(SdkInitManager.AdNetwork.SMAATO, params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { startLoad(context, localExtras, adSpaceId) },
                {
                    // Any init error, whatever its cause, is reported as a configuration error.
                    notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
                }
            )
    }

    private fun startLoad(
        context: Context,
        localExtras: Map<String, Any>,
        adSpaceId: String
    ) {
        // Checked again because this runs from an asynchronous init result.
        if (isInvalidated()) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }
        val adapter = createAdapter(this, context, localExtras, adSpaceId)
        // Defers building creative info until the holder's instance is read, at which point the
        // banner exists.
        idsProvider = LazyAdHolder { adapter.getCreativeIdBundle() }
        this.adapter = adapter
        adapter?.loadAd()
    }

    override fun onInvalidate() {
        super.onInvalidate()
        DisposableUtil.disposeSafely(subscription)
        // Tears down the banner view and impression tracker and detaches the event listener.
        adapter?.destroy()
        adapter = null
    }

    abstract class SmaatoBannerAd(
        customEventNative: CustomEventNative,
        context: Context,
        localExtras: Map<String, Any>,
        private val adSpaceId: String
    ) : StaticNativeAd(), BannerView.EventListener {
        /**
         * Nullable so destroy can drop the view; afterwards loadAd and getCreativeIdBundle do
         * nothing or return null.
         */
        private var bannerView: BannerView? = BannerView(context)

        private val impressionTracker = ImpressionTracker(context)

        /**
         * These setters are global on SmaatoSdk, so they apply to every later Smaato request.
         * Gender is set only when sex is present and age only when positive. GPS is enabled with
         * coordinates when a location exists and disabled otherwise.
         */
        init {
            setEventNative(customEventNative)
            val sex = getSexExtra(localExtras)
            sex?.let {
                SmaatoSdk.setGender(AdMapper.toGender(it))
            }
            val age = getAgeFromExtras(localExtras)
            if (age > 0) {
                SmaatoSdk.setAge(age)
            }
            val location = getLocationExtra(localExtras)
            location?.let {
                SmaatoSdk.setGPSEnabled(true)
                SmaatoSdk.setLatLng(LatLng(it.latitude, it.longitude, it.accuracy, it.time))
            } ?: SmaatoSdk.setGPSEnabled(false)
        }

        protected abstract val revenue: Double?

        protected abstract fun getRequestParams(): AdRequestParams?

        override fun clear(view: View) {
            impressionTracker.removeView(view)
        }

        fun getBannerView(): BannerView? = bannerView

        override fun destroy() {
            super.destroy()
            bannerView?.let {
                it.removeFromParent()
                // The listener is cleared before destroy so no callback reaches this ad
                // afterwards.
                it.setEventListener(null)
                it.destroy()
            }
            bannerView = null
            impressionTracker.destroy()
        }

        fun getCreativeIdBundle(): NativeAdInfo? {
            return bannerView?.let { AdCreativeInfo.fromBanner(it, revenue) }
        }

        override fun loadAd() {
            super.loadAd()
            bannerView?.let {
                it.setEventListener(this)
                // With auto reload disabled, each loadAd produces one banner request and at most
                // one result.
                it.setAutoReloadInterval(AutoReloadInterval.DISABLED)
            }
            bannerView?.loadAd(adSpaceId, BannerAdSize.MEDIUM_RECTANGLE_300x250, getRequestParams())
        }

        override fun onAdClicked(bannerView: BannerView) {
            notifyAdClicked()
        }

        // Ensures the load result is reported only once
        private var loadFinished = false

        override fun onAdFailedToLoad(bannerView: BannerView, bannerError: BannerError) {
            if (isInvalidated) return
            // Only the first of loaded, failed or TTL-expired is reported; later callbacks are
            // ignored.
            if (loadFinished) return
            loadFinished = true
            notifyLoadFailed(AdMapper.toVastErrorCode(bannerError), bannerError.toString())
        }

        override fun onAdImpression(bannerView: BannerView) {
            notifyAdImpressedSdk()
        }

        override fun onAdLoaded(bannerView: BannerView) {
            if (isInvalidated) return
            if (loadFinished) return
            loadFinished = true
            notifyAdLoaded()
        }

        /**
         * An expiry before any result counts as a failed load. Once loaded, expiry is ignored
         * because loadFinished is already set.
         */
        override fun onAdTTLExpired(bannerView: BannerView) {
            if (isInvalidated) return
            if (loadFinished) return
            loadFinished = true
            notifyLoadFailed(ErrorReason.NETWORK_EXPIRED, null)
        }

        override fun prepare(view: View) {
            // Registers the view with the tracker, with this ad as the callback. recordImpression
            // reports that path, separately from the SDK's onAdImpression.
            impressionTracker.addView(view, this)
        }

        override fun recordImpression(view: View) {
            notifyAdImpressed()
        }
    }
}
