/*
 * Loads a native ad through MAX mediation by pitting the first header-bidding entry from the local
 * extra parameters against a waterfall bid. When the header bid is at least as high, the loader
 * creates a CustomEventNative adapter by class name and starts the load on the IO thread, with a
 * timeout posted to the main handler. Load, failure, timeout and adapter exceptions all race to
 * set isNativeAdFinished, and only the first one reports back to MAX through the stored lambdas.
 * invalidate tears everything down, and it reports a load still in flight as a timeout.
 */
package co.`milavia`.bricks.ads.miteza.fcbidding.nativead

import android.app.Activity
import android.os.Handler

import revenue.roundCpm

import threading.postIO

import co.`milavia`.bricks.ads.AdType
import co.`milavia`.bricks.ads.miteza.fcbidding.FCBiddingLoaderBase
import co.`milavia`.bricks.ads.miteza.fcbidding.FCBiddingStorage

import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.common.models.AdData
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.CustomEventNativeFactory
import com.miteza.native_ad.NativeAdEventsObserver
import com.miteza.waterfall.WaterfallEntry

import app.adstate.AdObjectCache

import app.ads.errors.AdErrorCode

import logging.fail
import logging.failWithCause

import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.NativeAd2
import ads.nativead.model.NativeAdLoadListener

import ads.bidding9.BidUrlType

internal class FCBiddingNativeLoader(
    bidsStorage: FCBiddingStorage,
    mainHandler: Handler,
    timeoutMls: Long
) : FCBiddingLoaderBase(
    bidsStorage = bidsStorage,
    mainHandler = mainHandler,
    timeoutMls = timeoutMls,
    adType = AdType.NATIVE
) {

    /**
     * Set in loadAd and nulled after a failure is handled or on invalidate, so a non-null value
     * means an adapter that has not been reported as failed.
     */
    private var nativeAdapter: CustomEventNative? = null

    /**
     * The two lambdas read this field when they run, so after invalidate nulls it, late results
     * reach no listener.
     */
    private var maxNativeAdListener: MaxNativeAdAdapterListener? = null
    private var maxNativeAdLoaded: ((MaxNativeAd) -> Unit)? = null
    private var maxNativeAdFailed: ((MaxAdapterError) -> Unit)? = null

    /**
     * Each outcome path checks this flag first and then sets it, so at most one of load, failure
     * and timeout is handled per load.
     */
    private var isNativeAdFinished = false

    private fun handleNativeAdFailed(
        hbData: WaterfallEntry,
        parameters: MaxAdapterResponseParameters,
        isTimeout: Boolean,
        errorInfo: ErrorInfo = ErrorInfo(ErrorReason.UNSPECIFIED)
    ) {
        // Writes hbData back into the local extra parameters before the failure is reported.
        parameters.localExtraParameters.updateBidsData(hbData)

        // The local copy lets the compiler smart-cast the mutable field.
        val nativeAdapter = nativeAdapter
        if (nativeAdapter != null) {
            if (isTimeout) {
                reportNativeAdTimeout(nativeAdapter)
            } else {
                reportNativeAdFailed(nativeAdapter, errorInfo)
            }
        }
        (nativeAdapter)?.also {
            // onInvalidate is posted to the IO thread and skipped if the adapter already reports
            // itself invalidated.
            if (!it.isInvalidated) {
                postIO { it.onInvalidate() }
            }
        }
        // Clearing the field here makes the adapter cleanup in invalidate a no-op for an adapter
        // already handled.
        this.nativeAdapter = null

        // Only the timeout flag picks the MAX error. errorInfo goes to the observer alone, so
        // every non-timeout failure reaches MAX as INTERNAL_ERROR.
        val maxError = if (isTimeout) MaxAdapterError.TIMEOUT else MaxAdapterError.INTERNAL_ERROR
        internalLog("Native ad failed: $maxError")
        maxNativeAdFailed?.invoke(maxError)
    }

    private fun reportNativeAdFailed(nativeAdapter: CustomEventNative, errorInfo: ErrorInfo) {
        NativeAdEventsObserver.getInstance()
            .notifyAdFailed(
                nativeAdapter,
                nativeAdapter.nativeAdType,
                nativeAdapter.tierName,
                errorInfo
            )
    }

    private fun reportNativeAdTimeout(nativeAdapter: CustomEventNative) {
        NativeAdEventsObserver.getInstance()
            .notifyAdTimeout(
                nativeAdapter,
                nativeAdapter.nativeAdType,
                nativeAdapter.tierName
            )
    }

    override fun invalidate() {
        super.invalidate()
        internalLog("Ad destroyed: $adBidId")

        // A load that was started but has no outcome yet is reported as a timeout. This must
        // happen before responseParameters and hbAdData are nulled just below.
        if (hbAdData != null && responseParameters != null
            && !isNativeAdFinished && nativeAdapter != null
        ) {
            handleNativeAdFailed(hbAdData!!, responseParameters!!, true)
        }
        responseParameters = null
        hbAdData = null
        bidsStorage.clear()

        (nativeAdapter)?.also {
            // This block runs only when the branch above did not, because handleNativeAdFailed
            // already nulls nativeAdapter.
            if (!it.isInvalidated) {
                postIO { it.onInvalidate() }
            }
        }
        nativeAdapter = null

        maxNativeAdListener = null
        maxNativeAdLoaded = null
        maxNativeAdFailed = null
    }

    fun loadAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity,
        listener: MaxNativeAdAdapterListener
    ) {
        internalLog("Start load native ad")

        // The lambdas are set before validation, but the early failures below call listener
        // directly.
        maxNativeAdListener = listener
        maxNativeAdLoaded = { maxNativeAd ->
            maxNativeAdListener?.onNativeAdLoaded(maxNativeAd, null)
        }
        maxNativeAdFailed = { error ->
            maxNativeAdListener?.onNativeAdLoadFailed(error)
        }

        if (parameters == null) {
            fail("MaxAdapterResponseParameters is null")
            listener.onNativeAdLoadFailed(MaxAdapterError.UNSPECIFIED)
            return
        }

        // Reading bidsData is wrapped because it can throw. That case fails as UNSPECIFIED.
        val nativeBidsData = try {
            parameters.localExtraParameters.bidsData
        } catch (t: Throwable) {
            failWithCause("Cant get bidsData from localExtraParameters", t)
            listener.onNativeAdLoadFailed(MaxAdapterError.UNSPECIFIED)
            return
        }

        // An empty bid list is the only case reported as NO_FILL.
        if (nativeBidsData.isEmpty()) {
            listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL)
            return
        }

        bidsStorage.setBidsData(nativeBidsData)

        val waterfallBid = getWaterfallBid(parameters.customParameters)
        if (waterfallBid == null) {
            fail("Waterfall native bid is null")
            listener.onNativeAdLoadFailed(MaxAdapterError.UNSPECIFIED)
            return
        }

        internalLog("Native othersHbData: $nativeBidsData")
        responseParameters = parameters

        // Only the first entry competes, and the remaining entries stay in bidsStorage.
        val hbData = nativeBidsData.firstOrNull()
        hbAdData = hbData
        val hbBid: Double? = hbData?.formattedBid

        internalLog("hbData: ${hbData?.adData?.name}, waterfallBid: $waterfallBid, formattedHbBid: $hbBid")

        if (hbData == null || hbBid == null) {
            fail("Native HBData or HBBid is null: $hbData")
            listener.onNativeAdLoadFailed(MaxAdapterError.UNSPECIFIED)
            return
        }

        // For example, a waterfall bid of 1.20 against a header bid of 1.00 fails with UNSPECIFIED
        // so mediation falls back to the waterfall. Equal bids go to the header-bidding ad.
        if (waterfallBid > hbBid) {
            internalLog("Waterfall bid is higher than HB bid. Loading waterfall ad")
            listener.onNativeAdLoadFailed(MaxAdapterError.UNSPECIFIED)
            return
        }

        val adData = hbData.adData

        try {
            // A Throwable from the factory or either setter is reported as INVALID_CONFIGURATION,
            // and no load is started.
            nativeAdapter = CustomEventNativeFactory.create(adData.adapterClassName)
            val nativeAdapter = nativeAdapter!!
            nativeAdapter.setIsBidding(adData.isBidding)
            nativeAdapter.setWaterfallRevenue(adData.price.roundCpm())
        } catch (t: Throwable) {
            fail("loadNativeAd() failed with code ${AdErrorCode.ADAPTER_NOT_FOUND.code} and message")
            listener.onNativeAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }

        // Everything below runs on the IO thread, and its outcomes arrive through the listener or
        // the timeout runnable.
        postIO {
            try {
                // Nothing removes this runnable after success, so it still runs after timeoutMls.
                // The flag checks make it a no-op once another outcome has won.
                val timeout = Runnable {
                    if (!isInvalidated && !isNativeAdFinished) {
                        isNativeAdFinished = true
                        handleNativeAdFailed(hbData, parameters, isTimeout = true)
                    }
                }
                mainHandler.postDelayed(timeout, timeoutMls)

                nativeAdapter!!.loadNativeAd(activity, object : NativeAdLoadListener {
                    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
                        // Results that arrive after invalidation or after another outcome are
                        // dropped.
                        if (isInvalidated || isNativeAdFinished) {
                            return
                        }
                        isNativeAdFinished = true

                        adBidId = nativeAd.eventNative?.adCreativeIdBundle?.adBidId
                        internalLog("Native ad loaded success loaded: $adBidId")

                        // The real ad is cached under the placement id. MAX receives only an empty
                        // MaxNativeAd built with no fields.
                        AdObjectCache.put(
                            parameters.thirdPartyAdPlacementId!!,
                            nativeAd
                        )

                        val finalNativeAd: MaxNativeAd =
                            MaxNativeAd.Builder().build()
                        maxNativeAdLoaded?.invoke(finalNativeAd)
                    }

                    override fun onNativeAdParameterTracked(
                        nativeAd: NativeAd2,
                        parameterTracked: BidUrlType,
                        isTracked: Boolean
                    ) {
                        // Not used
                    }

                    override fun onNativeAdVerified(nativeAd: NativeAd2, adStateResult: String) {
                        // Not used
                    }

                    override fun onNativeAdBlocked() {
                        // Not used
                    }

                    override fun onNativeAdLoadFailed(
                        errorInfo: ErrorInfo,
                        failedHbAdData: AdData?
                    ) {
                        // This check does the same job as in onNativeAdLoaded, so a failure after
                        // a timeout is not reported twice.
                        if (isInvalidated || isNativeAdFinished) {
                            return
                        }
                        isNativeAdFinished = true
                        handleNativeAdFailed(hbData, parameters, false, errorInfo)
                    }
                }, adData)

                // This runs once loadNativeAd returns, not when the ad has loaded.
                logHbWin(hbData, waterfallBid, hbBid)
            } catch (t: Throwable) {
                failWithCause("Fail create Native Ad Adapter", t)
                // An exception from posting or starting the load counts as a non-timeout failure,
                // unless an outcome has already finished.
                if (!isNativeAdFinished) {
                    isNativeAdFinished = true
                    handleNativeAdFailed(hbData, parameters, false)
                }
            }
        }
    }

}
