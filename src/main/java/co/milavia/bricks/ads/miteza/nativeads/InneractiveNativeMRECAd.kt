/*
 * Loading runs in two stages: loadNativeAd checks the entry's config and waits for the SDK start,
 * then loadAd on the main thread creates one InneractiveStaticNativeAd. That ad owns the spot and
 * its unit controller, and it turns the SDK's request, impression and click callbacks into the
 * entry's notify calls. Impressions come by two paths, each with its own call: the app-side
 * tracker fed by prepare and clear, and the SDK's own event. Invalidation cancels a pending SDK
 * start and destroys the ad along with its spot.
 */
package co.`milavia`.bricks.ads.miteza.nativeads

import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import ads.sdkinit.SdkInitManager
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import app.logging.SoftAssertions
import bundle.ext.createBundle
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.ImpressionTracker
import com.miteza.native_ad.StaticNativeAd
import disposal.DisposableUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The native waterfall's Fyber (Inneractive) MREC entry ("FyberMRECNative"): once the SDK has started with the
 * entry's app id it requests the entry's spot; InneractiveNativeRenderer binds the ready spot's banner into the
 * MREC row through [InneractiveStaticNativeAd.controller].
 */
@Keep
class InneractiveNativeMRECAd : CustomEventNative() {

    /**
     * The pending SDK-start subscription; disposing it stops a late start from calling loadAd.
     */
    private var initDisposable: Disposable? = null

    /**
     * Set at most once per entry, so a second SDK-start completion cannot request a second spot.
     */
    private var staticNativeAd: InneractiveStaticNativeAd? = null

    override fun aspectRatio(): Double = 0.0

    override fun getAdCreativeIdBundleInner(): NativeAdInfo? = null

    override fun loadNativeAd(context: Context, customEventNativeListener: NativeAdLoadListener, localExtras: Map<String, Any>, serverExtras: Map<String, String>) {
        // An invalidated entry only logs a soft failure, and its listener hears nothing.
        if (isInvalidated) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }
        setNativeAdType(MediationSource.InneractiveMREC)
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)

        // Blank values count as missing: an appID of "" fails with a configuration error before
        // any SDK start.
        val appId = serverExtras[APP_ID_KEY]?.takeIf { it.isNotEmpty() }
        val spotId = serverExtras[SPOT_ID_KEY]?.takeIf { it.isNotEmpty() }
        if (appId == null || spotId == null) {
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }

        // A repeated load drops the earlier start's subscription before it makes a new one.
        DisposableUtil.dispose(initDisposable)
        // The start's result is handled on the main thread, where the spot is created and
        // requested. A failed start reports the same configuration error as missing ids do.
        initDisposable = SdkInitManager.instance.ensureSDK(
            SdkInitManager.AdNetwork.INNERACTIVE, createBundle { put(INIT_APP_ID_KEY, appId) }
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadAd(context, spotId) },
                { notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR) }
            )
    }

    private fun loadAd(context: Context, spotId: String) {
        // Checked again here because invalidation or an earlier load may have happened while the
        // SDK was starting.
        if (isInvalidated || staticNativeAd != null) return
        staticNativeAd = InneractiveStaticNativeAd(context, this, spotId).also { it.loadAd() }
    }

    /**
     * Disposing first keeps a pending start from creating a new ad after the old one is destroyed.
     */
    override fun onInvalidate() {
        super.onInvalidate()
        DisposableUtil.dispose(initDisposable)
        staticNativeAd?.destroy()
        staticNativeAd = null
    }

    class InneractiveStaticNativeAd(
        context: Context,
        customEventNative: CustomEventNative,
        private val spotId: String,
    ) : StaticNativeAd() {

        /** Binds the spot's banner to a view; null until the spot is requested and after [destroy]. */
        var controller: InneractiveAdViewUnitController? = null
            private set

        private var adSpot: InneractiveAdSpot? = null
        private val impressionTracker = ImpressionTracker(context)
        private var isEventHandled = false
        /**
         * Lets only the first SDK impression through; the app-side impression in recordImpression
         * has no such flag.
         */
        private var isImpressionHandled = false

        init {
            setEventNative(customEventNative)
        }

        override fun loadAd() {
            super.loadAd()
            // The events listener is set before the controller joins the spot, and controller
            // becomes non-null only after the request is sent.
            val unitController = InneractiveAdViewUnitController().apply { setEventsListener(EventsListener()) }
            adSpot = InneractiveAdSpotManager.get().createSpot().apply {
                addUnitController(unitController)
                setRequestListener(RequestListener())
                requestAd(InneractiveAdRequest(spotId))
            }
            controller = unitController
        }

        override fun prepare(view: View) {
            super.prepare(view)
            impressionTracker.addView(view, this)
        }

        override fun clear(view: View) {
            super.clear(view)
            impressionTracker.removeView(view)
        }

        /**
         * The app-side impression, reported through notifyAdImpressed without the once-only flag
         * that the SDK impression uses.
         */
        override fun recordImpression(view: View) {
            notifyAdImpressed()
        }

        /**
         * Invalidation frees the spot but keeps the impression tracker; only destroy stops the
         * tracker too.
         */
        override fun invalidate() {
            super.invalidate()
            releaseSpot()
        }

        override fun destroy() {
            super.destroy()
            releaseSpot()
            impressionTracker.destroy()
        }

        /**
         * The null checks make a second release do nothing, e.g. destroy after invalidate.
         * Clearing controller leaves the renderer nothing to bind.
         */
        private fun releaseSpot() {
            adSpot?.destroy()
            adSpot = null
            controller = null
        }

        private inner class RequestListener : InneractiveAdSpot.RequestListener {
            override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
                // Only the first request outcome counts.
                if (isEventHandled) return
                isEventHandled = true
                notifyAdLoaded()
            }

            override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot, errorCode: InneractiveErrorCode) {
                if (isEventHandled) return
                isEventHandled = true
                // NO_FILL maps to NETWORK_NO_FILL and any other code maps to UNSPECIFIED; the raw
                // code is kept in the message text.
                val reason = if (errorCode == InneractiveErrorCode.NO_FILL) ErrorReason.NETWORK_NO_FILL else ErrorReason.UNSPECIFIED
                notifyLoadFailed(ErrorInfo(reason, "code: $errorCode"), null)
            }
        }

        private inner class EventsListener : InneractiveAdViewEventsListener {
            override fun onAdImpression(adSpot: InneractiveAdSpot) {
                if (isImpressionHandled) return
                isImpressionHandled = true
                notifyAdImpressedSdk()
            }

            /**
             * Clicks have no once-only flag, so each SDK click is passed on.
             */
            override fun onAdClicked(adSpot: InneractiveAdSpot) {
                notifyAdClicked()
            }
        }
    }

    private companion object {
        /** The entry's parameters in the waterfall config. */
        const val APP_ID_KEY = "appID"
        const val SPOT_ID_KEY = "spotID"

        /** The app id's key in InneractiveInitializer's start-up extras. */
        const val INIT_APP_ID_KEY = "co.`milavia`.bricks.ads.util.init.lazy.InneractiveInitializer.APP_ID"
    }
}
