/*
 * Runs a banner ad waterfall and shows the winning ad in a container view. startWaterfall pulls
 * AdData entries one at a time, and loadAdapter builds a pending adapter that loads through
 * loadListener. Each load failure destroys that adapter and pulls the next entry, until the
 * waterfall runs dry and NO_FILL is reported. A successful load keeps the view in bannerView and
 * informs the container. displayAd later promotes the pending adapter and loading AdData to
 * current and adds the view on the main thread, while impressionForwarder routes the current
 * adapter's interaction callbacks to the container or the impression tracker.
 */
package ads.banner4

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import handler.WeakHandler
import ads.ReflectionUtils
import ads.WebViewUtils
import ads.banner.BannerAdView
import ads2.applyCorrectSize
import ads2.DensityUtils
import app.ads.errors.AdErrorCause
import app.ads.errors.AdErrorCode
import app.logging.Logger
import app.logging.SoftAssertions
import ads.bidding9.BidUrlType
import com.common.models.AdData
import com.miteza.adapter.AdInteractionListener
import com.miteza.adapter.AdLoadListener
import com.miteza.adapter.BaseBannerAd
import com.miteza.adapter.BaseBannerAdapter
import com.miteza.adapter.BannerAdAdapter
import com.miteza.base_ad.MiteZaBannerAd
import com.miteza.impression.MiteZaRevenueData
import com.miteza.native_ad.AdFormat
import waterfall.Waterfall
import prebid.BannerSizeConfig
import tracking.ImpressionTracker2

class BannerAdManager(
    private val activity: Activity,
    private var miteZaAd: MiteZaBannerAd?,
    private val correctSizeBannerConfig: BannerSizeConfig
) {

    /**
     * The adapter whose ad is on screen; it is replaced only by promotePendingAdapter or cleared
     * by clearCurrentAd and destroy.
     */
    private var currentAdapter: BaseBannerAdapter? = null
    /**
     * The adapter still loading or loaded but not yet shown; load failures destroy it and set it
     * back to null.
     */
    private var pendingAdapter: BaseBannerAdapter? = null
    /**
     * Holds a loaded view between onAdLoaded and the posted display step, which sets it back to
     * null after adding it, so a second displayAd without a new load returns early.
     */
    private var bannerView: View? = null
    private var currentAdData: AdData? = null
    /**
     * Set before each adapter is built, so that displayAd can copy it into currentAdData once that
     * adapter is promoted.
     */
    private var loadingAdData: AdData? = null
    private var waterfall: Waterfall? = null
    /**
     * Posts display work to the main looper; destroy removes anything still queued.
     */
    private val handler = WeakHandler(Looper.getMainLooper())
    private var destroyed = false

    private fun promoteLoadingAd() {
        currentAdData = loadingAdData
    }

    private fun promotePendingAdapter() {
        if (pendingAdapter != null) {
            // The old current adapter is destroyed before being replaced, so only one shown
            // adapter is alive at a time.
            destroyAdapter(currentAdapter)
            currentAdapter = pendingAdapter
            pendingAdapter = null
        }
    }

    private fun tryNextWaterfallAd(
        errorInfo: AdErrorCause?,
        failedHbAdData: AdData?
    ) {
        Logger.error("waterfall is null error info = $errorInfo", waterfall)
        waterfall?.let {
            // Skip the next ad if it is the one that just failed to load.
            var adData = it.next()
            // Equality is by equals, and only one matching entry is skipped: if the failed
            // header-bidding entry comes up next, the entry after it is tried instead.
            if (adData != null && adData == failedHbAdData) {
                adData = it.next()
            }
            if (adData == null) {
                // The waterfall is out of ads, so we will call
                // the error method.
                reportLoadError(AdErrorCause(AdErrorCode.NO_FILL))
                return
            }
            // loadAdapter routes each of its failures back here through onLoadFailed, so a run of
            // failing entries advances the waterfall by direct calls until one loads or the list
            // is empty.
            loadAdapter(adData)
        }
    }

    fun trackImpression(baseAd: BaseBannerAd?) {
        // The reporting ad's own data wins; currentAdData is used only when the ad or its data is
        // null.
        val ad = baseAd?.adData ?: currentAdData
        ad?.let {
            // Entries without a tracking id are never sent to the tracker.
            if (ad.trackingId.isNullOrEmpty()) return
            ImpressionTracker2.trackImpression(
                ad.trackingId,
                getContainerView()?.adCreativeIdBundle,
                it.extras["FUN_PUB_REVENUE_DATA"] as MiteZaRevenueData?,
                AdFormat.BANNER
            )
        }
    }

    fun destroy() {
        // Makes destroy idempotent: a second call does nothing.
        if (destroyed) {
            return
        }
        getContainerView()?.setOnHierarchyChangeListener(null)
        destroyAdapter(currentAdapter)
        destroyAdapter(pendingAdapter)
        currentAdapter = null
        pendingAdapter = null
        waterfall = null
        miteZaAd = null
        // Posted display work is dropped. It would find no container anyway, because miteZaAd is
        // already null.
        handler.removeCallbacksAndMessages(null)
        destroyed = true
    }

    private fun reportLoadError(errorInfo: AdErrorCause) {
        // Clearing the waterfall stops any later failure from pulling more entries.
        waterfall = null
        miteZaAd?.let {
            it.onAdLoadFailed(errorInfo, null)
        }
    }

    private fun destroyAdapter(adapter: BaseBannerAdapter?) {
        adapter?.release()
        adapter?.destroy()
    }

    private fun onLoadFailed(errorInfo: AdErrorCause, failedHbAdData: AdData?) {
        miteZaAd?.apply {
            // Only a NETWORK_TIMEOUT code takes the first branch; every other code takes the else
            // branch.
            when (errorInfo.miteZaErrorCode) {
                AdErrorCode.NETWORK_TIMEOUT -> onLoadSucceeded()
                else -> onLoadFailed(errorInfo)
            }
            // Runs only while miteZaAd is non-null; the adapter is destroyed below in either case.
            pendingAdapter?.stop()
        }
        destroyAdapter(pendingAdapter)
        pendingAdapter = null

        // Try to load the next ad in the waterfall.
        tryNextWaterfallAd(errorInfo, failedHbAdData)
    }

    private val loadListener: AdLoadListener = object : AdLoadListener {
        override fun onAdLoaded(bannerView: View?, baseAd: BaseBannerAd?) {
            // After a successful load the waterfall is dropped, so later failures of this adapter
            // do not start another entry.
            waterfall = null
            getContainerView()?.let { container ->
                this@BannerAdManager.bannerView = bannerView
                if (bannerView != null) {
                    // Binding needs a real view, but the container is told about the load even
                    // when the view is null.
                    pendingAdapter?.bindView(container, bannerView)
                }
                container.onAdLoaded(this@BannerAdManager.bannerView, baseAd)
            }
        }

        override fun onAdLoadFailed(
            errorInfo: AdErrorCause,
            baseAd: BaseBannerAd?,
            failedHbAdData: AdData?
        ) {
            onLoadFailed(errorInfo, failedHbAdData)
        }

        override fun onAdParameterTracked(
            bannerView: View?,
            baseAd: BaseBannerAd?,
            adParameterTracked: BidUrlType,
            isTracked: Boolean
        ) {
            getContainerView()?.onAdParameterTracked(
                this@BannerAdManager.bannerView, baseAd, adParameterTracked, isTracked
            )
        }
    }

    private val impressionForwarder: AdInteractionListener = object : AdInteractionListener {
        override fun onAdImpression(baseAd: BaseBannerAd?) {
            // Impressions go to trackImpression, while every other callback is forwarded to the
            // container when one exists.
            trackImpression(baseAd)
        }

        override fun onAdImpressionSdk(baseAd: BaseBannerAd?) {
            getContainerView()?.let {
                it.onAdImpressionSdk(baseAd)
            }
        }

        override fun onAdClicked(baseAd: BaseBannerAd?) {
            getContainerView()?.let {
                it.onAdClicked(baseAd)
            }
        }

        override fun onAdViewFailed(errorInfo: AdErrorCause, baseAd: BaseBannerAd?) {
            getContainerView()?.let {
                it.onAdViewFailed(errorInfo, baseAd)
            }
        }

        override fun onAdBlocked(reason: String, baseAd: BaseBannerAd?) {
            getContainerView()?.let {
                it.onAdBlocked(reason, baseAd)
            }
        }
    }

    private fun getContainerView(): BannerAdView? {
        // miteZaAd is a mutable property, so it cannot be smart-cast and needs an explicit cast.
        return if (miteZaAd is BannerAdView) miteZaAd as BannerAdView? else null
    }

    fun getCurrentAdapter(): BaseBannerAdapter? {
        return currentAdapter
    }

    fun getCurrentAdData(): AdData? {
        return currentAdData
    }

    fun getPendingAdapter(): BaseBannerAdapter? {
        return pendingAdapter
    }

    fun getLoadingAdData(): AdData? {
        return loadingAdData
    }

    private fun loadAdapter(adData: AdData) {
        // Recorded first so that even a failed build leaves loadingAdData pointing at the entry
        // that was tried.
        loadingAdData = adData
        miteZaAd?.applyWaterfall()

        val name = adData.adapterClassName
        if (name != null) {
            if (ReflectionUtils.isClassAvailable(name)) {
                try {
                    // The lambda passes SDK-side impressions into the same forwarder the current
                    // adapter uses after promotion.
                    pendingAdapter = BannerAdAdapter(activity, name, adData) { baseAd ->
                        impressionForwarder.onAdImpressionSdk(baseAd)
                    }
                    pendingAdapter?.loadAd(loadListener)
                } catch (t: Throwable) {
                    SoftAssertions.failWithCause("Error loading ad adapter $name", t)
                    // If the constructor succeeded but loadAd threw, onLoadFailed still destroys
                    // the pending adapter it left behind.
                    onLoadFailed(AdErrorCause(AdErrorCode.ADAPTER_CONFIGURATION_ERROR), null)
                }
            } else {
                SoftAssertions.fail("Error adapter not found $name")
                onLoadFailed(AdErrorCause(AdErrorCode.ADAPTER_NOT_FOUND), null)
            }
        } else {
            SoftAssertions.fail("Error adapter name is null")
            onLoadFailed(AdErrorCause(AdErrorCode.ADAPTER_CONFIGURATION_ERROR), null)
        }
    }

    fun clearCurrentAd() {
        destroyAdapter(currentAdapter)
        currentAdapter = null
        getContainerView()?.let {
            it.removeAllViews()
            // The container is cleared and notified even when no current adapter existed.
            it.notifyBannerCleared()
        }
    }

    fun startWaterfall(waterfall: Waterfall) {
        this.waterfall = waterfall
        // Null arguments mean no failed entry to skip, so the first entry is loaded directly.
        tryNextWaterfallAd(null, null)
    }

    fun resumeCurrentAd() = currentAdapter?.pause()

    fun hideBannerView() {
        bannerView?.let {
            WebViewUtils.disableHardwareLayer(it)
        }
    }

    fun resumePendingAd() = pendingAdapter?.pause()

    fun showBannerView() {
        bannerView?.let {
            WebViewUtils.resumeWebViewIn(it)
        }
    }

    fun displayAd(baseAd: BaseBannerAd?) {
        // Nothing is shown unless a load has stored a view since the last display.
        if(bannerView == null) return

        promotePendingAdapter()

        promoteLoadingAd()

        // Set after promotion so the listener lands on the newly promoted adapter, not on the one
        // just destroyed.
        currentAdapter?.interactionListener = impressionForwarder

        handler.post {
            val container = getContainerView()
            if(container != null) {
                // Any earlier banner is removed before the new view is added.
                container.removeAllViews()
                val adData = container.secondaryAdData
                val adSize = adData?.size
                val adWidth = adSize?.width?.toFloat()
                val adHeight = adSize?.height?.toFloat()
                if (adHeight != null && adWidth != null) {
                    // The size comes from the container's secondaryAdData, not from the ad being
                    // shown; for example a 320 by 50 size is converted to pixels with the
                    // container's context and used for centered layout params.
                    val width = DensityUtils.toPixels(adWidth, container.context)
                    val height = DensityUtils.toPixels(adHeight, container.context)
                    applyCorrectSize(
                        bannerView,
                        correctSizeBannerConfig,
                        adData?.sizeOptions,
                        width,
                        height
                    )

                    container.addView(bannerView, FrameLayout.LayoutParams(width, height, Gravity.CENTER))
                } else {
                    SoftAssertions.fail("Ad size must be not null")
                    // Without a size the view is added with default layout params.
                    container.addView(bannerView)
                }
                bannerView = null
                container.notifyBannerShown(baseAd)
            }
        }
    }
}
