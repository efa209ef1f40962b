/*
 * Loads one native ad by walking a waterfall of AdData entries. loadWaterfall checks the context
 * and the connection, stores the waterfall and calls tryLoadNextAd, which asks the prebid
 * controller on a coroutine whether the request is blocked before taking the next entry. Each
 * entry is loaded by a CustomEventNativeAdapter; its listener either wraps the result with a
 * matching renderer into a NativeAd and reports it, or reports the failure so the owner can call
 * loadNextAd for the next entry. The context is held weakly, and finding it gone destroys the
 * instance, which swaps in a listener that ignores late callbacks.
 */
package com.miteza.native_ad

import android.content.Context
import ads.bidding9.BidUrlType
import dagger.Lazy
import com.common.models.AdData
import com.miteza.base_ad.AdRevenueBidData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.logging.Logger
import app.logging.SoftAssertions
import waterfall.Waterfall
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.NativeAd2
import ads.nativead.model.NativeAdLoadListener
import app.prebid.PixalatePrebidController
import ads.state.AdStateProvider
import java.lang.ref.WeakReference

/**
 * Loads native ads from the ad networks of a waterfall.
 *
 * @param context The context used to load the ad.
 * @param adRendererRegistry Registry of all renderers available to display native ads.
 * @param miteZaNativeNetworkListener The callbacks for the ad.
 */
internal class MiteZaNative(
    context: Context,
    adRendererRegistry: AdRendererRegistry,
    miteZaNativeNetworkListener: MiteZaNativeNetworkListener,
    pixalatePrebidController: Lazy<PixalatePrebidController>,
    coroutinesDispatchersProvider: AdStateProvider,
) {
    /**
     * Mutable because destroy replaces it with emptyNetworkListener, so callbacks arriving after
     * destroy reach no caller.
     */
    private var networkListener: MiteZaNativeNetworkListener

    private val rendererRegistry: AdRendererRegistry

    private val dispatchersProvider: AdStateProvider

    /**
     * Weak so this object does not keep the context alive; once it is cleared, getContext destroys
     * the instance.
     */
    private var contextRef: WeakReference<Context>

    /**
     * Last ad handed to the listener; onNativeAdBlocked reports it and destroy destroys it.
     */
    private var nativeAd: NativeAd? = null

    private val prebidController: Lazy<PixalatePrebidController>

    /** True if this MiteZaNative has been destroyed and cannot be used to load more ads. */
    private var destroyed = false

    /**
     * Set by startWaterfall; cleared on a successful load, by notifyError and by destroy, after
     * which loadNextAd reports a missing waterfall.
     */
    private var waterfall: Waterfall? = null

    /**
     * Adapter of the entry still loading; set to null when its entry finishes, so a later loadAd
     * or destroy cancels only an unfinished load.
     */
    private var customEventAdapter: CustomEventNativeAdapter? = null

    /**
     * Cancelled in destroy, which stops a pending block-status request from going on to load an
     * entry.
     */
    private var scope: CoroutineScope = CoroutineScope(coroutinesDispatchersProvider.fallbackState)

    /**
     * Installed by destroy: an ad that still arrives is destroyed at once because no caller will
     * own it.
     */
    private val emptyNetworkListener: MiteZaNativeNetworkListener =
        object : MiteZaNativeNetworkListener {
            override fun onAdLoaded(nativeAd: NativeAd) {
                nativeAd.destroy()
            }
            override fun onAdLoadFailed(
                errorInfo: ErrorInfo,
                adData: AdData,
                failedHbAdData: AdData?
            ) {
                // no-op
            }

            override fun onAdError(errorInfo: ErrorInfo) {
                // no-op
            }

            override fun onAdBlocked(nativeAd: NativeAd) {
                // no-op
            }

            override fun onNativeAdVerified(nativeAd: NativeAd2, adStateResult: String) {
                // no-op
            }

            override fun onNativeAdParameterTracked(
                nativeAd: NativeAd2?,
                adParameterTracked: BidUrlType,
                isTracked: Boolean
            ) {
            }
        }

    private fun reportMissingWaterfall() {
        SoftAssertions.fail("waterfall is null")
        networkListener.onAdError(
            ErrorInfo(
                ErrorReason.NETWORK_INVALID_STATE,
                "waterfall is null"
            )
        )
    }

    /**
     * False when the waterfall is null or its size() is zero.
     */
    private fun hasAdsInWaterfall() = waterfall?.size()?.let { it > 0 } ?: false

    /**
     * Example: with entries [A, B] and failedHbAdData equal to A, next() returns A, which is
     * skipped, so B is loaded. Only one entry is skipped, and an empty result ends the waterfall
     * with NO_FILL.
     */
    private fun tryWaterfallAd(waterfall: Waterfall, failedHbAdData: AdData?) {
        var adData = waterfall.next()

        // If hb is failed then use next ad
        if (adData != null && adData == failedHbAdData) {
            adData = waterfall.next()
        }

        adData?.let {
            loadAd(it)
            return
        }

        notifyError(
            MiteZaNetworkError.Builder().reason(MiteZaNetworkError.Reason.NO_FILL).build()
        )
    }

    /**
     * Checks the waterfall before launching and again in onAllowed, since destroy or notifyError
     * may clear it while the block status is being requested.
     */
    private fun tryLoadNextAd(failedHbAdData: AdData?) {
        val localWaterfall = waterfall
        if (localWaterfall == null) {
            reportMissingWaterfall()
            return
        }

        scope.launch {
            val prebid = prebidController.get()
            prebid.requestAdBlockStatus(
                onBlocked = {
                    notifyError(
                        MiteZaNetworkError.Builder()
                            .reason(MiteZaNetworkError.Reason.FRAUD_BLOCKED)
                            .build()
                    )
                },
                onAllowed = {
                    val currentWaterfall = waterfall
                    if (currentWaterfall != null) {
                        tryWaterfallAd(currentWaterfall, failedHbAdData)
                    } else {
                        reportMissingWaterfall()
                    }
                }
            )
        }
    }

    /**
     * Returns without loading when the context is gone, which also destroys this instance.
     */
    private fun loadAd(adData: AdData) {
        val context = getContext() ?: return
        val adLoadListener = object : NativeAdLoadListener {
            override fun onNativeAdLoaded(nativeAd: NativeAd2) {
                getContext() ?: return
                // The entry is done: its ad is handed over, so the next load does not cancel (destroy) it.
                customEventAdapter = null
                // A missing renderer is reported as a load failure, so the owner can move on to
                // the next entry.
                val renderer = rendererRegistry.findRenderer(nativeAd)
                if (renderer == null) {
                    onNativeAdLoadFailed(
                        ErrorInfo(
                            ErrorReason.NATIVE_RENDERER_CONFIGURATION_ERROR
                        ), null
                    )
                    return
                }

                // Clears the waterfall because this load is finished.
                waterfall = null
                // Null when the entry's extras have no revenue bid data.
                val adRevenueBidData: AdRevenueBidData? =
                    adData.extras.get("AD_REVENUE_BID_DATA_FUN_PUB") as AdRevenueBidData?

                this@MiteZaNative.nativeAd = NativeAd(context, nativeAd, renderer, adRevenueBidData)
                // The property was assigned on the line above.
                networkListener.onAdLoaded(nativeAd = this@MiteZaNative.nativeAd!!)
            }

            override fun onNativeAdBlocked() {
                nativeAd?.let { nativeAd ->
                    networkListener.onAdBlocked(nativeAd)
                } ?: run {
                    SoftAssertions.fail("Native ad is null when trying to block it")
                }
            }

            override fun onNativeAdVerified(
                nativeAd: NativeAd2,
                adStateResult: String
            ) {
                networkListener.onNativeAdVerified(nativeAd, adStateResult)
            }

            // While entries remain, the failure goes to the listener together with the failed
            // entry, and the owner decides whether to call loadNextAd; otherwise the whole load
            // ends as NO_FILL.
            override fun onNativeAdLoadFailed(
                errorInfo: ErrorInfo, failedHbAdData: AdData?
            ) {
                customEventAdapter = null
                if (hasAdsInWaterfall()) {
                    networkListener.onAdLoadFailed(errorInfo, adData, failedHbAdData)
                } else {
                    notifyError(
                        MiteZaNetworkError.Builder()
                            .reason(MiteZaNetworkError.Reason.NO_FILL).build()
                    )
                }
            }

            override fun onNativeAdParameterTracked(
                nativeAd: NativeAd2,
                parameterTracked: BidUrlType,
                isTracked: Boolean
            ) {
                // After destroy the event is flagged and not forwarded, because the listener has
                // been replaced.
                if (destroyed) {
                    SoftAssertions.fail("Track $parameterTracked after destroy")
                } else {
                    networkListener.onNativeAdParameterTracked(nativeAd, parameterTracked, isTracked)
                }
            }
        }
        // Cancels an unfinished earlier entry so that at most one adapter is loading at a time.
        customEventAdapter?.cancel()
        customEventAdapter = CustomEventNativeAdapter(adLoadListener)
        customEventAdapter!!.load(context, adData)
    }

    private fun startWaterfall(waterfall: Waterfall) {
        // No context, don't do anything
        getContext() ?: return

        // A second waterfall replaces the first instead of being rejected; only a warning is
        // logged.
        if (this.waterfall != null) {
            Logger.warn("waterfall is not null")
        }
        this.waterfall = waterfall
        tryLoadNextAd(null)
    }

    /**
     * Cancels the scope first so a pending block-status request cannot start a new entry, then
     * releases the context, adapter, waterfall and ad.
     */
    internal fun destroy() {
        scope.coroutineContext.cancel()
        destroyed = true
        contextRef.clear()
        customEventAdapter?.cancel()

        waterfall = null
        nativeAd?.let {
            it.destroy()
            nativeAd = null
        }

        networkListener = emptyNetworkListener
    }

    /**
     * Has a side effect: finding the reference cleared destroys the instance, so callers that
     * return early on null also tear everything down.
     */
    internal fun getContext(): Context? {
        val localContext = contextRef.get()

        // If the context reference is no longer valid then this MiteZaNative instance should
        // be destroyed.
        if (localContext == null) {
            destroy()
        }

        return localContext
    }

    /**
     * Loads the native waterfall if there is a network connection.
     */
    internal fun loadWaterfall(waterfall: Waterfall) {
        val context = getContext() ?: return

        // With no connection the waterfall is not stored, and only an error is reported.
        if (!ConnectivityUtils.isConnected(context)) {
            networkListener.onAdError(ErrorInfo(ErrorReason.CONNECTION_ERROR))
            return
        }

        startWaterfall(waterfall)
    }

    internal interface MiteZaNativeNetworkListener {
        fun onAdError(errorInfo: ErrorInfo)
        fun onAdLoadFailed(errorInfo: ErrorInfo, adData: AdData, failedHbAdData: AdData?)
        fun onAdLoaded(nativeAd: NativeAd)
        fun onAdBlocked(nativeAd: NativeAd)
        fun onNativeAdVerified(nativeAd: NativeAd2, adStateResult: String)
        fun onNativeAdParameterTracked(
            nativeAd: NativeAd2?,
            adParameterTracked: BidUrlType,
            isTracked: Boolean
        )
    }

    init {
        this.rendererRegistry = adRendererRegistry
        this.networkListener = miteZaNativeNetworkListener
        this.prebidController = pixalatePrebidController
        this.dispatchersProvider = coroutinesDispatchersProvider
        contextRef = WeakReference(context)
    }

    /**
     * Handle an error for interface.
     */
    internal fun notifyError(networkError: MiteZaNetworkError) {
        // Uses contextRef directly, so reporting an error never triggers destroy; clearing the
        // waterfall stops further entries from loading.
        waterfall = null
        networkListener.onAdError(
            NativeErrorInfoProvider.toErrorInfo(networkError, contextRef.get())
        )
    }

    /**
     * Called by the owner after onAdLoadFailed to try the next entry; ignored once destroyed.
     */
    internal fun loadNextAd(failedHbAdData: AdData?) {
        if (destroyed) {
            Logger.warn("Trying to load native ad after MiteZaNative destroyed")
            return
        }

        tryLoadNextAd(failedHbAdData)
    }
}
