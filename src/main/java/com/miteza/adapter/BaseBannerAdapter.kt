/*
 * Wraps one ad (loadedAd) for a placement, drives its load under an optional timeout, and relays
 * its callbacks to the caller's listeners on the main thread. loadAd hands the ad two forwarders.
 * LoadListenerForwarder passes on only the first load outcome, cancels the timeout, and on success
 * attaches InteractionForwarder as the ad's interaction listener. InteractionForwarder drops
 * events once the adapter is released and reposts the rest, sending SDK impressions to
 * sdkImpressionCallback. release() ends the adapter's use: it clears listeners and the ad and sets
 * destroyed, after which loadAd refuses to run.
 */
package com.miteza.adapter

import ads.SdkSettings
import android.app.Activity
import android.os.Looper
import android.view.View
import app.logging.SoftAssertions
import ads.bidding9.BidUrlType
import com.common.models.AdData
import com.miteza.base_ad.BaseAd2
import com.miteza.base_ad.MiteZaBannerAd
import app.ads.errors.AdErrorCause
import app.ads.errors.AdErrorCode
import handler.WeakHandler
import java.util.concurrent.atomic.AtomicBoolean
import logging.PrivacyLogger
import ads.nativead.model.NativeAdInfo
import pricing.PriceCreativeIdBundle

abstract class BaseBannerAdapter(
    private val activity: Activity,
    private val adData: AdData,
    private val sdkImpressionCallback: (BaseBannerAd?) -> Unit
) {
    /**
     * Every relayed callback and the timeout are posted through this handler, so
     * removeCallbacksAndMessages(null) cancels all of them at once.
     */
    private val mainHandler = WeakHandler(Looper.getMainLooper())
    /**
     * Must be set before loadAd; a null ad makes loadAd fail its state check.
     */
    var loadedAd: BaseAd2? = null

    /**
     * Set by loadAd and cleared by release; posted runnables read it when they run instead of
     * capturing it.
     */
    protected var loadListener: AdLoadListener? = null
        private set

    var interactionListener: AdInteractionListener? = null

    /**
     * Set only by release; checked by loadAd and by both forwarders.
     */
    private var destroyed = false

    private val loadListenerForwarder = LoadListenerForwarder()

    protected val interactionForwarder = InteractionForwarder()

    val isDestroyed: Boolean
        get() = destroyed

    /**
     * The placement's useConnectTimeout flag picks which SdkSettings timeout applies.
     */
    private fun getTimeoutDelay(): Long =
        if (adData.useConnectTimeout) {
            SdkSettings.connectTimeoutMs
        } else {
            SdkSettings.readTimeoutMs
        }

    /**
     * Fails through the forwarder, so the first-result rule still applies, then posts release.
     * Because the handler is FIFO, the queued failure reaches loadListener before release clears
     * it.
     */
    private val timeoutRunnable =
        Runnable {
            PrivacyLogger
                .withTag("AdsTagGeneral")
                .log("AdAdapter failed with timeout ${adData.tierName}")
            loadListenerForwarder.onAdLoadFailed(
                AdErrorCause(AdErrorCode.NETWORK_TIMEOUT),
                loadedAd as? BaseBannerAd
            )
            mainHandler.post { release() }
        }

    private fun cancelTimeout() {
        mainHandler.removeCallbacks(timeoutRunnable)
    }

    /**
     * Releasing the ad's own resources, then dropping queued posts (including the timeout) and the
     * ad reference happen whether or not onDestroy throws. Unlike release, this leaves destroyed
     * and the listeners untouched.
     */
    fun destroy() {
        try {
            loadedAd?.onDestroy()
        } catch (e: Exception) {
            SoftAssertions.failWithCause("Destroying a custom event banner threw an exception", e)
        } finally {
            mainHandler.removeCallbacksAndMessages(null)
            loadedAd = null
        }
    }

    abstract fun releaseResources()

    /**
     * Prefers the ad's own creative bundle, otherwise builds a price-only bundle from
     * adData.price. Yields null when there is no loaded ad or no price.
     */
    fun getCreativeIdBundle(): NativeAdInfo? =
        loadedAd?.let { ad ->
            ad.adCreativeIdBundle ?: adData.price?.toDouble()?.let { PriceCreativeIdBundle(it) }
        }

    /**
     * Falls back to the ad's class name, so this is null only when no ad is loaded.
     */
    fun getAdSourceName(): String? =
        ((loadedAd as? BaseBannerAd)?.adData)?.adSourceName ?: loadedAd?.javaClass?.name

    /**
     * Returns null when the key is missing or holds a non-String.
     */
    protected fun extractBiddingTier(localExtras: Map<String, Any>): String? =
        localExtras["BIDDING_TIER_NAME"] as? String

    fun getAdTierName(): String? =
        (loadedAd as? BaseBannerAd)?.adData?.tierName ?: loadedAd?.getTierName()

    /**
     * Cancelling the timeout first keeps it from firing mid-teardown. Subclasses then free
     * resources while loadedAd is still set, before queued posts and references are dropped.
     */
    fun release() {
        cancelTimeout()
        releaseResources()
        mainHandler.removeCallbacksAndMessages(null)
        loadedAd = null
        loadListener = null
        interactionListener = null
        destroyed = true
    }

    /**
     * Valid only after loadedAd is set and before release; otherwise it soft-fails and returns
     * without notifying the listener.
     */
    fun loadAd(loadListener: AdLoadListener) {
        if (destroyed || loadedAd == null) {
            SoftAssertions.fail("AdAdapter load call in wrong state")
            return
        }

        this.loadListener = loadListener
        // The adapter's own timeout is armed only when the ad reports custom timeouts disabled.
        if(loadedAd?.isCustomTimeOutEnabled==false)
             mainHandler.postDelayed(timeoutRunnable, getTimeoutDelay())

        // A synchronous throw becomes an INTERNAL_ERROR load failure, which also cancels any armed
        // timeout.
        try {
            loadedAd?.internalLoad(
                this.activity,
                loadListenerForwarder,
                interactionForwarder,
                this.adData
            )
        } catch (e: Exception) {
            SoftAssertions.failWithCause("can't load ad", e)
            loadListenerForwarder.onAdLoadFailed(
                AdErrorCause(AdErrorCode.INTERNAL_ERROR),
                loadedAd as? BaseBannerAd
            )
        }
    }

    fun pause()  {
        try {
            loadedAd?.onPause()
        } catch (e: Exception) {
            SoftAssertions.failWithCause("Pausing a custom event banner threw an exception", e)
        }
    }

    fun resume() {
        try {
            loadedAd?.onResume()
        } catch (e: Exception) {
            SoftAssertions.failWithCause("Resuming a custom event banner threw an exception", e)
        }
    }

    abstract fun bindView(  miteZaAd: MiteZaBannerAd, adView: View) 

    fun stop() {
        try {
            loadedAd?.onStop()
        } catch (e: Exception) {
            SoftAssertions.failWithCause("Stopping a custom event banner threw an exception", e)
        }
    }

    /**
     * Each event is ignored after release and otherwise reposted, so the current
     * interactionListener is read when the post runs.
     */
    protected inner class InteractionForwarder : AdInteractionListener {
        override fun onAdImpression(baseAd: BaseBannerAd?) {
            if (isDestroyed) return
            mainHandler.post {
                interactionListener?.onAdImpression(baseAd)
                // The ad's own impression tracking runs in the same post, after the listener call.
                loadedAd?.trackMpxAndThirdPartyImpressions()
            }
        }

        override fun onAdImpressionSdk(baseAd: BaseBannerAd?) {
            if (isDestroyed) return
            // SDK-level impressions go to the constructor callback, not to interactionListener.
            mainHandler.post { sdkImpressionCallback(baseAd) }
        }

        override fun onAdClicked(baseAd: BaseBannerAd?) {
            if (isDestroyed) return
            mainHandler.post { interactionListener?.onAdClicked(baseAd) }
        }

        override fun onAdExpanded(baseAd: BaseBannerAd?) {
            if (isDestroyed) return
            mainHandler.post { interactionListener?.onAdExpanded(baseAd) }
        }

        override fun onAdCollapsed(baseAd: BaseBannerAd?) {
            if (isDestroyed) return
            mainHandler.post { interactionListener?.onAdCollapsed(baseAd) }
        }

        override fun onAdViewFailed(errorInfo: AdErrorCause, baseAd: BaseBannerAd?) {
            if (isDestroyed) return
            // Also stops a pending load timeout, so the timeout cannot add a load failure after
            // the view has failed.
            cancelTimeout()
            mainHandler.post { interactionListener?.onAdViewFailed(errorInfo, baseAd) }
        }

        override fun onAdBlocked(
            reason: String,
            baseAd: BaseBannerAd?
        ) {
            if (isDestroyed) return
            mainHandler.post {
                this@BaseBannerAdapter.interactionListener?.onAdBlocked(reason, baseAd)
            }
        }
    }

    protected inner class LoadListenerForwarder : AdLoadListener {
        // Only the first load result (success or failure) is forwarded.
        private val callbackFired = AtomicBoolean(false)

        override fun onAdLoaded(bannerView: View?, baseAd : BaseBannerAd?) {
            // compareAndSet succeeds for the first caller only; for example, a late onAdLoaded
            // after the timeout already reported failure is ignored.
            if (isDestroyed || !callbackFired.compareAndSet(false, true)) return
            cancelTimeout()
            mainHandler.post {
                loadListener?.onAdLoaded(bannerView,baseAd)
                // Interaction events are wired up only after a successful load, and after the
                // listener has seen it.
                loadedAd?.setInteractionListener(interactionForwarder)
            }
        }

        override fun onAdLoadFailed(
            errorInfo: AdErrorCause,
            baseAd : BaseBannerAd?,
            failedHbAdData: AdData?
        ) {
            if (isDestroyed || !callbackFired.compareAndSet(false, true)) return
            cancelTimeout()
            mainHandler.post {
                loadListener?.onAdLoadFailed(errorInfo, baseAd, failedHbAdData)
            }
        }

        override fun onAdParameterTracked(
            bannerView: View?,
            baseAd: BaseBannerAd?,
            adParameterTracked: BidUrlType,
            isTracked: Boolean
        ) {
            // Tracking results bypass callbackFired and isDestroyed and pass through at any time;
            // after release loadListener is null, so they go nowhere.
            mainHandler.post {
                loadListener?.onAdParameterTracked(bannerView, baseAd, adParameterTracked, isTracked)
            }
        }
    }
}
