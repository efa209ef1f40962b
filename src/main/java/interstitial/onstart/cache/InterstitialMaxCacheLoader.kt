/*
 * Loads and holds one AppLovin MAX interstitial for the on-start placement, with the header bid's
 * in-house ad as a backup. loadAd first asks the Pixalate controller whether ads are blocked.
 * initMax then makes sure the SDK is ready and waits a bounded time for a bid, and requestAd
 * builds the MAX ad while a timeout job runs against its listener. A loaded ad is handed to its
 * saver and the cooldown gate; showAd picks a ready bidding ad before a MAX ad, and closing or a
 * failed display reloads through onFullscreenEnded. Every failure path ends in
 * handleAdOnStartLoadFailed, which also drops whatever ad is held.
 */
package interstitial.onstart.cache

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.Lifecycle
import ads.applovin.AppLovinSdkInitializer
import ads.autoopen.AppLeftStateController
import ads.bidding3.InterstitialBidding
import ads.fullscreen.FullscreenAdGate
import ads.fullscreen.FullscreenAdShowingManager
import ads.interstitial.AdGeoEdgeHandler
import ads.interstitial.bidding.InterstitialBrareRoManager
import ads.interstitial.bidding.InterstitialEventHandler
import ads.sdkinit.SdkInitManager
import ads.state.AdStateProvider
import app.ads.nativead2.BannerAdController
import app.analytics5.AdLoadAnalytics
import app.logging.Logger
import app.logging.SoftAssertions
import app.prebid.PixalatePrebidController
import app.startup3.AppInitializer
import biddingsavers.BiddingInterstitialAdSaver
import bundle.ext.createBundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.common.models.AdData
import com.max.mobileads.nativeads.internal.util.findLoaded
import com.miteza.interstitial.AdEvent
import com.miteza.interstitial.InterstitialBiddingAd
import interstitialconfig.MaxInterstitialConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import maxsavers.MaxInterstitialAdSaver
import pricing.roundCpm
import rx.RxUtils

/**
 * Keeps one MAX interstitial cached for the on-start placement, as InterstitialAdmobCacheLoader does for AdMob.
 * A header bid asked for first sets the MAX request's floor; when MAX fails and a bid came, the bid's in-house
 * ad is cached instead. The "loaded" flag marks a request in flight; loadAdWithDelay refuses to start while a
 * request runs or an ad is held.
 */
internal class InterstitialMaxCacheLoader(
    private val maxInterstitialConfig: MaxInterstitialConfig,
    private val dispatchersProvider: AdStateProvider,
    private val fullscreenAdAnalytics: AdLoadAnalytics,
    private val interstitialOnStartManager: FullscreenAdShowingManager,
    private val watchdogAdManager: AppLeftStateController,
    private val maxInterstitialAdSaver: MaxInterstitialAdSaver,
    private val biddingInterstitialAdSaver: BiddingInterstitialAdSaver,
    private val adOnStartCooldownManager: FullscreenAdGate,
    private val pixalatePrebidController: PixalatePrebidController,
    private val geoEdgeInterstitialController: AdGeoEdgeHandler,
    private val brareRoManager: InterstitialBrareRoManager,
    private val brareRoControllerV3: InterstitialBidding,
    private val applicationController: AppInitializer,
) : AdOnStartCacheLoader() {

    /**
     * The MAX ad of the current request, set before its load starts; while non-null it blocks
     * loadAdWithDelay, and clearLoadedAd destroys it.
     */
    private var maxAd: MaxInterstitialAd? = null
    /**
     * Set only when MAX failed after a bid arrived; isAdAvailable and showAd check it before
     * maxAd.
     */
    private var biddingAd: InterstitialBiddingAd? = null
    /**
     * Collects the events of the current bidding ad; replaced for each new bidding ad and
     * cancelled by clearLoadedAd.
     */
    private var biddingEventsJob: Job? = null
    private val biddingScope = CoroutineScope(SupervisorJob() + scope.coroutineContext)

    /**
     * Reported as appOpened on a view and passed to the bidding event collection; isFirstRun gives
     * "cold", anything else "warm".
     */
    private fun startType(): String = if (applicationController.isFirstRun) "cold" else "warm"

    private fun initMax(activity: Activity, lifecycle: Lifecycle) {
        Logger.log("maxInitializer get initialization")
        // Discards what an earlier initMax added, so each load attempt starts with a fresh set of
        // pending subscriptions.
        pendingEvents.clear()
        val disposable = SdkInitManager.instance
            .ensureSDK(
                sdk = SdkInitManager.AdNetwork.APPLOVIN,
                initExtras = createBundle { put(AppLovinSdkInitializer.sdkKeyExtra, maxInterstitialConfig.sdkKey) }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The SDK callback arrives on the main thread, and the bid wait is launched
                    // from there because it suspends.
                    scope.launch {
                        // The header bid only sets the floor, so MAX is asked anyway once the bid
                        // request times out.
                        val bidData = withTimeoutOrNull(maxInterstitialConfig.biddingConfig()) {
                            // If no bid comes within biddingConfig() milliseconds, bidData is
                            // null, the MAX request has no floor, and a MAX failure then ends the
                            // attempt.
                            brareRoManager.requestAd("on_start")
                        }
                        Logger.log("start max requestAd")
                        requestAd(activity, lifecycle, bidData)
                    }
                },
                {
                    // The in-flight mark is cleared on an SDK init error, so a later
                    // loadAdWithDelay may try again.
                    loaded = false
                    SoftAssertions.fail("Max not init on max interstitial cache loader")
                    handleAdOnStartLoadFailed(activity, lifecycle, this@InterstitialMaxCacheLoader, dispatchersProvider)
                },
            )
        // Kept in pendingEvents so the next initMax can drop this subscription.
        RxUtils.addTo(disposable, pendingEvents)
    }

    private fun requestAd(activity: Activity, lifecycle: Lifecycle, bidData: AdData?) {
        // Any earlier MAX or bidding ad is dropped first, so at most one ad is held and the savers
        // and the gate never point at a stale one.
        clearLoadedAd()
        // The timeout starts before the ad is built. If loadTimeout milliseconds pass with no
        // listener result, the timeout job reports the failure on its own.
        startTimeout(maxInterstitialConfig.loadTimeout, activity, lifecycle)
        // Errors from getting the SDK or building the ad are caught here, so no listener exists
        // yet and the failure is reported directly.
        val interstitialAd = try {
            val sdk = AppLovinSdk.getInstance(activity).apply {
                if (maxInterstitialConfig.disableB2b) {
                    // With disableB2b on, this ad unit's id is sent under the SDK's
                    // "disable_b2b_ad_unit_ids" setting.
                    settings.setExtraParameter("disable_b2b_ad_unit_ids", maxInterstitialConfig.adUnitId)
                }
                settings.isMuted = true
            }
            MaxInterstitialAd(maxInterstitialConfig.adUnitId, sdk, activity)
        } catch (e: Exception) {
            // This path cancels the timeout itself, so the failure is not reported a second time
            // when loadTimeout runs out.
            loaded = false
            fullscreenAdAnalytics.trackAdLoadTimeout("on_start", "interstitial", e.message)
            preloadJob?.cancel()
            handleAdOnStartLoadFailed(activity, lifecycle, this, dispatchersProvider)
            return
        }
        // Stored before the load, so loadAdWithDelay already sees an ad as held during the
        // request.
        maxAd = interstitialAd
        // Filled in by onAdLoaded and read later through the lambda given to the GeoEdge listener,
        // so that listener sees the waterfall of the ad that won.
        var waterfallInfo: MaxAdWaterfallInfo? = null

        val adListener = object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                // The in-flight mark is cleared even for a late result that is then ignored.
                loaded = false
                // The timeout has already finished, so this result is ignored
                if (preloadJob?.isCompleted == true) return
                // Cancelling the timeout keeps it from reporting a failure for an ad that did
                // load; a pending retry from the base class is dropped too.
                preloadJob?.cancel()
                retryJob?.cancel()
                waterfallInfo = ad.waterfall
                // A MAX ad won, so the pending header bid is dismissed.
                if (bidData != null) brareRoControllerV3.onBidDismissed()
                // Taken from the network response that loaded, so it tells whether the winning
                // network came through bidding.
                val isBidding = ad.waterfall?.networkResponses?.findLoaded()?.isBidding == true
                geoEdgeInterstitialController.reportAdState(
                    interstitialAd, ad.waterfall?.loadedAd?.networkName, ad.creativeId, isBidding, "on_start"
                )
                fullscreenAdAnalytics.trackAdLoaded(
                    adPlacement = "on_start",
                    adapterName = ad.waterfall?.loadedAd?.networkName,
                    latency = ad.waterfall?.loadedAd?.waterfall?.latencyMillis,
                    type = "interstitial",
                    adId = ad.creativeId,
                    isCustomBidding = isBidding,
                    isMaxMediation = true,
                )
                // elapsedRealtime keeps counting through deep sleep, so the recorded load time
                // stays comparable after the device has slept.
                loadedAtMillis = SystemClock.elapsedRealtime()
                // The saver and the cooldown gate learn of the ad only after the analytics, and
                // only for a result that came within the timeout.
                maxInterstitialAdSaver.saveAd(interstitialAd)
                adOnStartCooldownManager.setAdLoaded(true)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                loaded = false
                Logger.log("max cache interstitial failed to load: ${error.message}")
                if (preloadJob?.isCompleted == true) return
                preloadJob?.cancel()
                // The last network tried gives the latency and adapter name reported with the
                // failure.
                val lastResponse = error.waterfall?.networkResponses?.lastOrNull()
                // Without a bid the failure is tracked and final. With a bid, the bid's in-house
                // ad is loaded instead, and its own events decide whether this attempt fails.
                if (bidData == null) {
                    fullscreenAdAnalytics.trackAdLoadFailed(
                        adPlacement = "on_start",
                        errorInfo = error.toString(),
                        errorInfoMessage = error.message,
                        type = "interstitial",
                        lastRequestLatencyMs = lastResponse?.latencyMillis,
                        adapterName = lastResponse?.mediatedNetwork?.name,
                        isMaxMediation = true,
                        isCustomBidding = lastResponse?.isBidding == true,
                    )
                    handleAdOnStartLoadFailed(activity, lifecycle, this@InterstitialMaxCacheLoader, dispatchersProvider)
                } else {
                    scope.launch { loadBiddingAd(activity, lifecycle, bidData) }
                }
            }

            override fun onAdDisplayed(ad: MaxAd) {
                // App-left tracking is unblocked while the ad is on screen; onFullscreenEnded
                // blocks it again.
                watchdogAdManager.unblockAppLeft()
                fullscreenAdAnalytics.trackAdViewed(
                    adPlacement = "on_start",
                    adapterName = ad.waterfall?.loadedAd?.networkName,
                    type = "interstitial",
                    adId = ad.creativeId,
                    isMaxMediation = true,
                    viewedType = "cache",
                    appOpened = startType(),
                    isCustomBidding = ad.waterfall?.networkResponses?.findLoaded()?.isBidding == true,
                )
            }

            override fun onAdHidden(ad: MaxAd) {
                // Closing the ad resets the gate's stop count before the next load starts.
                adOnStartCooldownManager.resetStopCount()
                onFullscreenEnded(activity, lifecycle)
            }

            override fun onAdClicked(ad: MaxAd) {
                // A tap is tracked once per creative id for the loader's lifetime; for example, a
                // second tap on the same creative adds nothing.
                if (!placements.contains(ad.creativeId)) {
                    fullscreenAdAnalytics.trackAdTapped(
                        adPlacement = "on_start",
                        adapterName = ad.waterfall?.loadedAd?.networkName,
                        type = "interstitial",
                        adId = ad.creativeId,
                        isMaxMediation = true,
                        isCustomBidding = ad.waterfall?.networkResponses?.findLoaded()?.isBidding == true,
                    )
                    placements += ad.creativeId
                }
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                // A failed display is handled like a close: the ad is dropped and the next one is
                // loaded.
                SoftAssertions.fail("MaxInterstitial cache onAdDisplayFailed error: ${error.message}, start loading")
                onFullscreenEnded(activity, lifecycle)
            }
        }
        // The GeoEdge controller may wrap the listener; when it returns null, the plain listener
        // is set instead.
        val listener = geoEdgeInterstitialController.createAdListener(
            ad = interstitialAd,
            maxAdListener = adListener,
            lifecycle = lifecycle,
            placement = "on_start",
            adLoadedWaterfall = { waterfallInfo },
        )
        interstitialAd.setListener(listener ?: adListener)
        interstitialAd.setRevenueListener { ad ->
            fullscreenAdAnalytics.trackAdRevenue(
                adPlacement = "on_start",
                adValue = ad.revenue,
                adValuePrecisionType = null,
                adapterName = ad.waterfall?.loadedAd?.networkName,
                type = "interstitial",
                isCustomBidding = ad.waterfall?.networkResponses?.findLoaded()?.isBidding == true,
                isMaxMediation = true,
            )
        }
        // The bid's price is the MAX floor, in the same form the in-feed MAX loader sends it.
        val floor = bidData?.dynamicCpmFloor.roundCpm()?.times(1000.0)?.toString()
        // Only a request with a bid gets a floor. For example, if roundCpm gives 1.25, the extra
        // is set to "1250.0".
        if (floor != null) interstitialAd.setExtraParameter("jC7Fp", floor)
        // The load starts only after both listeners are set, so no callback can come before they
        // are in place.
        interstitialAd.loadAd()
    }

    private suspend fun loadBiddingAd(activity: Activity, lifecycle: Lifecycle, data: AdData) {
        val ad = brareRoManager.createBiddingAd(data)
        // Stored before the load, so clearLoadedAd can still invalidate the ad if it is called
        // mid-load.
        biddingAd = ad
        val eventHandler = InterstitialEventHandler { event ->
            when (event) {
                AdEvent.AdLoaded -> {
                    // A bidding ad that loaded is recorded the same way as a MAX one: the load
                    // time, the saver, and the gate.
                    loadedAtMillis = SystemClock.elapsedRealtime()
                    biddingInterstitialAdSaver.saveAd(ad)
                    adOnStartCooldownManager.setAdLoaded(true)
                }
                is AdEvent.AdFailedToLoad -> {
                    // The failed ad is invalidated, and the failure handler then also clears it
                    // from biddingAd and the saver.
                    ad.invalidate()
                    handleAdOnStartLoadFailed(activity, lifecycle, this, dispatchersProvider)
                }
                AdEvent.AdImpression -> watchdogAdManager.unblockAppLeft()
                AdEvent.AdClosed -> {
                    adOnStartCooldownManager.resetStopCount()
                    onFullscreenEnded(activity, lifecycle)
                }
                AdEvent.AdFailedToShow -> onFullscreenEnded(activity, lifecycle)
                else -> Unit
            }
        }
        // Collecting starts before the load, so events raised while loading are not missed.
        biddingEventsJob?.cancel()
        biddingEventsJob = biddingScope.launch {
            brareRoManager.collectEvents(ad, eventHandler, data, startType()) { "on_start" }
        }
        // A failure is reported here only if this ad is still the current one and not ready. For
        // example, if clearLoadedAd ran during the load, biddingAd is null and nothing more is
        // reported.
        if (brareRoManager.loadAd(ad, activity, data) != true && biddingAd === ad && !ad.isAdReadyToShow()) {
            handleAdOnStartLoadFailed(activity, lifecycle, this, dispatchersProvider)
        }
    }

    /** A shown (or failed) ad is over: the app-left tracking is blocked again and the next ad is loaded. */
    private fun onFullscreenEnded(activity: Activity, lifecycle: Lifecycle) {
        // App-left tracking is blocked again before the held ad is dropped and the reload starts.
        watchdogAdManager.blockAppLeft()
        clearLoadedAd()
        // Set before loadAd so that any loadAdWithDelay arriving during the reload is rejected.
        loaded = true
        // loadAd reloads right away, without loadAdWithDelay's cache delay.
        loadAd(activity, lifecycle)
        interstitialOnStartManager.setShowing(false)
    }

    /**
     * Runs on the fallback dispatcher; the listener cancels it on a load result, and a
     * construction failure cancels it too. Once the timer runs out, it clears the in-flight mark
     * and reports the failure.
     */
    private fun startTimeout(timer: Long, activity: Activity, lifecycle: Lifecycle) {
        fullscreenAdAnalytics.trackDuplicateRequest("interstitial")
        preloadJob = scope.launch(dispatchersProvider.fallbackState) {
            delay(timer)
            fullscreenAdAnalytics.trackAdLoadTimeout("on_start", "interstitial")
            loaded = false
            handleAdOnStartLoadFailed(activity, lifecycle, this@InterstitialMaxCacheLoader, dispatchersProvider)
        }
    }

    /**
     * Drops whatever is held, even when nothing is: the MAX ad is destroyed, the bidding events
     * stop, the bidding ad is invalidated, both savers are emptied, and the gate is told there is
     * no ad.
     */
    override fun clearLoadedAd() {
        maxAd?.destroy()
        maxAd = null
        maxInterstitialAdSaver.saveAd(null)
        biddingEventsJob?.cancel()
        biddingAd?.invalidate()
        biddingAd = null
        biddingInterstitialAdSaver.saveAd(null)
        adOnStartCooldownManager.setAdLoaded(false)
    }

    override fun handleAdOnStartLoadFailed(
        activity: Activity,
        lifecycle: Lifecycle,
        adOnStartCacheLoader: AdOnStartCacheLoader,
        dispatchersProvider: AdStateProvider,
    ) {
        // clearLoadedAd runs after the base handling, so no failed ad stays in the savers or the
        // gate.
        super.handleAdOnStartLoadFailed(activity, lifecycle, adOnStartCacheLoader, dispatchersProvider)
        clearLoadedAd()
    }

    /**
     * Uses the same conditions as showAd, so true here means showAd will show something.
     */
    override fun isAdAvailable(): Boolean {
        val ad = maxAd
        return biddingAd?.isAdReadyToShow() == true ||
            (ad != null && ad.isReady && geoEdgeInterstitialController.shouldShowAd(ad))
    }

    /**
     * Skips the in-flight and held-ad checks of loadAdWithDelay; callers set or check loaded
     * themselves.
     */
    override fun loadAd(activity: Activity, lifecycle: Lifecycle) {
        scope.launch {
            pixalatePrebidController.requestAdBlockStatus(
                onBlocked = {
                    loaded = false
                    handleAdOnStartLoadFailed(activity, lifecycle, this@InterstitialMaxCacheLoader, dispatchersProvider)
                },
                onAllowed = { initMax(activity, lifecycle) },
            )
        }
    }

    override fun loadAdWithDelay(activity: Activity, lifecycle: Lifecycle) {
        Logger.log("InterstitialMaxCacheLoader loadAdWithDelay, activity = $activity")
        // For example, a second call while the first is still waiting or loading returns here,
        // because loaded is already true.
        if (loaded || maxAd != null || biddingAd != null) {
            Logger.log("cancel load because we have ad or requesting now!")
            return
        }
        loaded = true
        scope.launch(dispatchersProvider.fallbackState) {
            // Waits getCacheTimeout() milliseconds after the request before loading starts.
            delay(maxInterstitialConfig.getCacheTimeout())
            loadAd(activity, lifecycle)
        }
    }

    override fun showAd(
        activity: Activity,
        lifecycle: Lifecycle,
        bannerAdController: BannerAdController,
        adPlacement: String,
    ) {
        // A ready bidding ad is preferred over a MAX ad, as on the in-feed MAX path.
        val bidding = biddingAd
        val max = maxAd
        // When neither ad is ready, nothing is shown and no failure is reported.
        if (bidding != null && bidding.isAdReadyToShow()) {
            bannerAdController.setVisibility(View.GONE)
            watchdogAdManager.resetAppLeft()
            // The bidding ad's show suspends, so it is launched in the scope.
            scope.launch { bidding.showAd(activity) }
        } else if (max != null && max.isReady && geoEdgeInterstitialController.shouldShowAd(max)) {
            bannerAdController.setVisibility(View.GONE)
            watchdogAdManager.resetAppLeft()
            // The caller's placement goes to the MAX show call. The analytics above still report
            // "on_start".
            max.showAd(adPlacement)
        }
    }
}
