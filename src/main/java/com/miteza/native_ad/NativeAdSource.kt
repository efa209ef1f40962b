/*
 * Keeps a cache of native ads filled in the background and hands ads out of it. initMiteZaNative
 * builds a MiteZaNative and setMiteZaNative resets state, then calls replenishIfNeeded, which
 * refreshes the cache limit and, if a request is allowed, asks GarroZaLoader for a waterfall. A
 * non-empty waterfall goes to doRequest, which starts MiteZaNative.loadWaterfall; results return
 * through miteZaListener, where a loaded ad enters the cache and triggers another replenish, and
 * an error posts a delayed retry. The flags loadingWaterfall, requestInFlight and
 * replenishScheduled keep each stage to a single pending call.
 */
package com.miteza.native_ad

import ads.SdkSettings.retryDelays
import waterfall.Waterfall
import android.content.Context
import android.os.Handler
import app.logging.SoftAssertions
import ads.bidding9.BidUrlType
import com.common.models.AdData
import com.miteza.native_ad.waterfall.GarroZaListener
import com.miteza.native_ad.waterfall.GarroZaLoader
import ads.state.AdStateProvider
import app.logging.Logger.logInfo
import javax.inject.Provider
import logging.PrivacyLogger
import ads.nativead.model.AdSourceType
import ads.nativead.model.NativeAd2
import ads.nativead.model.ErrorInfo
import app.prebid.PixalatePrebidController
import java.lang.ref.WeakReference

/**
 * [NativeAdSource] - класс для подгрузки, хранения, выдачи валидной нативной рекламы.
 */
class NativeAdSource(
    private val replenishCacheHandler: Handler = Handler(),
    private val adRendererRegistry: AdRendererRegistry,
    private val garroZaLoader: GarroZaLoader,
    private val logTag: String = "AdsTagMiteZa",
    private val smartCacheParams: SmartCacheParams,
    private val pixalatePrebidController: Provider<PixalatePrebidController>,
    private val coroutinesDispatchersProvider: AdStateProvider,
    useCpmSort: Boolean,
) {

    /**
     * Capacity of the cache itself; how many ads get requested is governed separately by the
     * cacheLimit field.
     */
    private val cache = NativeAdsCache(
        cacheLimit = smartCacheParams.cacheSize,
        useCpmSort = useCpmSort,
        minValidRatio = smartCacheParams.minValidRatio
    )

    private val waterfallListener = object : GarroZaListener {
        override fun onWaterfall(waterfall: Waterfall) {
            // Cleared first so a later replenish can request a waterfall again; after an empty
            // waterfall nothing retries until the next replenish trigger.
            loadingWaterfall = false
            if (waterfall.isEmpty()) {
                PrivacyLogger.tag(logTag).log("waterfall.isEmpty(), do not load ads")
            } else {
                doRequest(waterfall)
            }
        }
    }

    private val replenishRunnable: Runnable = Runnable { runReplenish() }

    private val miteZaListener: MiteZaNative.MiteZaNativeNetworkListener = object : MiteZaNative.MiteZaNativeNetworkListener {
        override fun onAdError(errorInfo: ErrorInfo) {
            requestInFlight = false
            errorInfo.attachSourceType(adSourceType)
            NativeAdEventsObserver.getInstance().onAdFailed(errorInfo)
            // Marks a retry as pending so getNativeAd and getDoubleNativeAd do not post an
            // immediate replenish meanwhile.
            replenishScheduled = true
            val retryDelay = currentRetryDelay()
            PrivacyLogger.tag(logTag).log(
                "Не удалось загрузить рекламу, повтор через $retryDelay, " +
                    "error $errorInfo, сорс $adSourceType"
            )
            // The delay is read before the index advances, so with three delays successive
            // failures wait delays[0], delays[1], delays[2], then delays[2] again.
            replenishCacheHandler.postDelayed(replenishRunnable, currentRetryDelay())
            incrementRetryIndex()
        }

        override fun onAdLoadFailed(
            errorInfo: ErrorInfo,
            adData: AdData,
            failedHbAdData: AdData?
        ) {
            // Moves on to the next ad of the current waterfall; requestInFlight stays true until a
            // load or a final error arrives.
            miteZaNative?.loadNextAd(failedHbAdData)
        }

        override fun onNativeAdParameterTracked(
            nativeAd: NativeAd2?,
            adParameterTracked: BidUrlType,
            isTracked: Boolean
        ) {
            NativeAdEventsObserver.getInstance()
                .onNativeAdParameterTracked(nativeAd?.eventNative, adParameterTracked, isTracked)
        }

        override fun onNativeAdVerified(
            nativeAd: NativeAd2,
            adStateResult: String
        ) {
            NativeAdEventsObserver.getInstance().onNativeAdVerified(nativeAd.eventNative, adStateResult)
        }

        override fun onAdLoaded(nativeAd: NativeAd) {
            this@NativeAdSource.onAdLoaded(nativeAd)
        }

        override fun onAdBlocked(nativeAd: NativeAd) {
            // Blocked ads go in through put rather than a timestamp wrapper, then the cache is
            // topped up again.
            addToCache(nativeAd)
        }
    }

    private var miteZaNative: MiteZaNative? = null
    private var contextRef: WeakReference<Context?>? = null

    /**
     * Starts at 1; adjustCacheSize replaces it only when smart cache is enabled, otherwise only
     * setCacheLimit changes it.
     */
    private var cacheLimit = 1

    private var loadingWaterfall = false
    private var requestInFlight = false
    private var replenishScheduled = false
    private var retryIndex = 0
    private var adSourceType: AdSourceType? = null

    init {
        resetRetryIndex()
    }

    private fun onAdLoaded(nativeAd: NativeAd) {
        // Results that arrive after reset has cleared miteZaNative are dropped.
        if (miteZaNative == null) return
        val nativeAdEvent = nativeAd.baseNativeAd?.eventNative
        NativeAdEventsObserver.getInstance().onAdLoaded(nativeAdEvent)
        requestInFlight = false
        // A success restarts the backoff, so the next failure waits the first delay again.
        resetRetryIndex()
        cache.add(AdTimestampWrapper(nativeAd))
        runCatching {
            PrivacyLogger.tag(logTag).log(
                "Загрузили рекламу ${nativeAd.getAdClassName()}" + " и положили в кеш, размер: ${cache.size()}"
            )
        }
        // Chains the next load, so ads keep arriving one after another until the cache reaches
        // cacheLimit.
        replenishIfNeeded()
    }

    /**
     * [replenishIfNeeded] - метод, отвечающий за подгрузку рекламы.
     * При каждом добавлении элемента в кеш вызывается его метод.
     * Если кеш не заполнен - запускается загрузка водопада.
     */
    private fun replenishIfNeeded() {
        adjustCacheSize()
        if (canRequestAds()) {
            startWaterfallLoad()
        }
    }

    private fun resetRetryIndex() {
        this.retryIndex = 0
    }

    private fun runReplenish() {
        replenishScheduled = false
        replenishIfNeeded()
    }

    private fun adjustCacheSize() {
        if (smartCacheParams.isEnabled) {
            SmartCacheTimer.startIfNeeded()
            // For example, once the timer interval has passed the limit switches from
            // cacheLimitBeforeTimer to cacheLimitAfterTimer on the next replenish.
            cacheLimit = if (SmartCacheTimer.isTimerElapsed(smartCacheParams.timerInterval)) {
                smartCacheParams.cacheLimitAfterTimer
            } else {
                smartCacheParams.cacheLimitBeforeTimer
            }
            logInfo("adjustCacheSize, isTimerElapsed: ${SmartCacheTimer.isTimerElapsed(smartCacheParams.timerInterval)}, current cache limit: $cacheLimit")
        }
    }

    private fun canRequestAds(): Boolean {
        val isCacheNotFull = cache.size() < cacheLimit

        if (!isCacheNotFull) {
            try {
                PrivacyLogger.tag(logTag).log("Кеш полный, внутри %s", cache.dump())
            } catch (e: Exception) {
                // A failing dump is reported instead of being thrown, so the full-cache check
                // still returns.
                SoftAssertions.fail("find null base event native")
            }
        }
        // A request needs no request in flight, an attached MiteZaNative, and room in the cache.
        return !requestInFlight && miteZaNative != null && isCacheNotFull
    }

    fun setCacheLimit(newLimit: Int) {
        cacheLimit = newLimit
    }

    private fun currentRetryDelay(): Long {
        // Clamps the index to the last delay, e.g. an index of 5 with three delays becomes 2.
        if (retryIndex >= retryDelays.size) {
            retryIndex = retryDelays.size - 1
        }
        return retryDelays[retryIndex].toLong()
    }

    private fun setMiteZaNative(fpn: MiteZaNative, adSourceType: AdSourceType?) {
        // Reset first so ads, pending retries and waterfall loads from the previous instance are
        // dropped before the new one starts loading.
        reset()
        miteZaNative = fpn
        this.adSourceType = adSourceType
        replenishIfNeeded()
    }

    private fun startWaterfallLoad() {
        // Only one waterfall request at a time; the listener clears the flag when it answers.
        if (loadingWaterfall) {
            return
        }

        loadingWaterfall = true
        garroZaLoader.requestWaterfall(waterfallListener)
    }

    private fun doRequest(waterfall: Waterfall) {
        // Rechecked because state may change while the waterfall loads, e.g. reset clearing
        // miteZaNative; the non-null assertion below relies on this check.
        if (canRequestAds().not()) {
            SoftAssertions.fail("can't make requests")
            return
        }
        requestInFlight = true
        miteZaNative!!.loadWaterfall(waterfall)
    }

    private fun addToCache(nativeAd: NativeAd) {
        cache.put(nativeAd)
        replenishIfNeeded()
    }

    private fun incrementRetryIndex() {
        if (retryIndex < retryDelays.size - 1) {
            retryIndex++
        }
    }

    /**
     * [reset] - экстренное завершение запросов на сеть.
     */
    fun reset() {
        // Stops the current MiteZaNative and every pending stage so no stale result reaches the
        // cache.
        miteZaNative?.destroy()?.also { miteZaNative = null }
        cache.clear()
        replenishCacheHandler.removeMessages(0)
        replenishScheduled = false
        requestInFlight = false
        resetRetryIndex()
        garroZaLoader.cancel()
        loadingWaterfall = false
    }

    fun getNativeAd(isVideoAdsEnabled: Boolean, isFacebookEnabled: Boolean): NativeAd? {
        // Taking an ad may leave room in the cache, so a replenish is posted unless a request or
        // retry is already pending.
        if (!requestInFlight && !replenishScheduled) {
            replenishCacheHandler.post(replenishRunnable)
        }

        // Served synchronously from the cache and may be null when nothing fits the flags.
        return cache.getNativeAd(isVideoAdsEnabled, isFacebookEnabled)
    }

    fun getDoubleNativeAd(): DoubleNativeAd? {
        if (!requestInFlight && !replenishScheduled) {
            replenishCacheHandler.post(replenishRunnable)
        }

        return cache.getDoubleNativeAd(true)
    }

    /**
     * [initMiteZaNative] - инициализация [MiteZaNative].
     */
    fun initMiteZaNative(context: Context, adSourceType: AdSourceType?) {
        val fpn = MiteZaNative(
            context = context,
            adRendererRegistry = adRendererRegistry,
            miteZaNativeNetworkListener = miteZaListener,
            pixalatePrebidController = { pixalatePrebidController.get() },
            coroutinesDispatchersProvider = coroutinesDispatchersProvider
        )
        // The context is held weakly so this source does not keep it alive.
        contextRef = WeakReference(context)
        setMiteZaNative(fpn, adSourceType)
    }
}
