/*
 * Loads one AdMob interstitial into a cache for the on-start placement and shows it on request. A
 * load runs through loadAdWithDelay, then loadAd's ad-block check, then Google SDK initialization,
 * then requestAd, which arms a timeout job and sends the AdMob request. Whichever of the load
 * callback or the timeout settles first wins, and the other returns early or is cancelled. The
 * loaded flag stops overlapping requests and is cleared once a request settles, while
 * interstitialAd holds the ready ad and setAdLoaded keeps the gate in step with it. showAd passes
 * the ad to the holder, empties the cache and, after a dismissal or a failed show, starts the next
 * load directly.
 */
package interstitial.onstart.cache

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.Lifecycle
import app.ads.interstitial.InterstitialAdHolder
import app.ads.nativead2.BannerAdController
import app.analytics5.AdLoadAnalytics
import app.logging.SoftAssertions
import app.prebid.PixalatePrebidController
import ads.adapters.AdMobHelper
import ads.autoopen.AppLeftStateController
import ads.fullscreen.FullscreenAdGate
import ads.sdkinit.SdkInitManager
import ads.state.AdStateProvider
import rx.RxUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ads.fullscreen.FullscreenAdShowingManager
import app.ad.admob.AdmobInterstitialConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.Logger

internal class InterstitialAdmobCacheLoader(
    private val interstitialConfig: AdmobInterstitialConfig,
    private val dispatchersProvider: AdStateProvider,
    private val fullscreenAdAnalytics: AdLoadAnalytics,
    private val interstitialOnStartManager: FullscreenAdShowingManager,
    private val watchdogAdManager: AppLeftStateController,
    private val admobInterstitialAdSaver: InterstitialAdHolder,
    private val adOnStartCooldownManager: FullscreenAdGate,
    private val pixalatePrebidController: PixalatePrebidController,
) : AdOnStartCacheLoader() {

    /**
     * The cached ad; non-null only between a successful load and the next showAd, failure or
     * clearLoadedAd, and isAdAvailable reads nothing else.
     */
    private var interstitialAd: InterstitialAd? = null

    private fun initGoogle(activity: Activity, lifecycle: Lifecycle) {
        Logger.log("googleInitializer get initialization")
        pendingEvents.clear()
        // The result is observed on the Android main thread, so requestAd is entered there; the
        // subscription is added to pendingEvents after pendingEvents is cleared above.
        val disposable = SdkInitManager.instance
            .ensureSDK(SdkInitManager.AdNetwork.GOOGLE)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Logger.log("start google requestAd")
                    requestAd(activity, lifecycle)
                },
                {
                    // An SDK init failure resets the loaded flag and takes the same failure path
                    // as a load error, but no timeout has been armed yet on this path.
                    loaded = false
                    SoftAssertions.fail("Google not init on admob interstitial controller")
                    handleAdOnStartLoadFailed(activity, lifecycle, this@InterstitialAdmobCacheLoader, dispatchersProvider)
                },
            )
        RxUtils.addTo(disposable, pendingEvents)
    }

    private fun requestAd(
        activity: Activity,
        lifecycle: Lifecycle,
    ) {
        // Dropping any previous ad and the gate flag first means a new request never leaves a
        // stale ad reported as available.
        interstitialAd = null
        adOnStartCooldownManager.setAdLoaded(false)

        Logger.log("default timeoutJob start")
        // The timeout is armed before the request is launched, so preloadJob is already set when
        // either load callback checks it.
        startTimeout(interstitialConfig.timeoutAfter, activity, lifecycle)

        scope.launch(dispatchersProvider.fallbackState) {
            // The request is built with the CCPA consent that is saved from the activity, and this
            // happens outside the try, so only the load call itself is guarded by the catch below.
            val adRequest = AdMobHelper.buildAdRequest(AdMobHelper.saveCcpaConsent(activity)).build()
            try {
                InterstitialAd.load(
                    activity,
                    interstitialConfig.adUnitId,
                    adRequest,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            // Cleared before the timeout check, so even a late, ignored result
                            // lets loadAdWithDelay start a new request.
                            loaded = false
                            // The timeout has already finished, so this result is ignored
                            if (preloadJob?.isCompleted == true) {
                                return
                            }
                            // The timeout and any retry job are cancelled, so the timeout can no
                            // longer run the failure path for this request.
                            preloadJob?.cancel()
                            retryJob?.cancel()
                            Logger.log("timeoutJob cancel")
                            ad
                                .responseInfo
                                .adapterResponses
                                .filter { it.adError != null && it.latencyMillis > 0 }
                                .forEach {
                                    fullscreenAdAnalytics.trackAdDisplayLatency(
                                        adPlacement = "on_start",
                                        type = "interstitial",
                                        adapterName = it.adapterClassName,
                                        tookMs = it.latencyMillis,
                                        errorMessage = it.adError?.message.toString(),
                                        isCustomBidding = true,
                                    )
                                }
                            fullscreenAdAnalytics.trackAdLoaded(
                                adPlacement = "on_start",
                                adapterName = ad.responseInfo.mediationAdapterClassName,
                                latency = ad.responseInfo.loadedAdapterResponseInfo?.latencyMillis,
                                type = "interstitial",
                                isCustomBidding = true,
                            )
                            Logger.log("Interstitial loaded: ${ad.responseInfo.responseId}")
                            Logger.log("won =  ${ad.responseInfo.loadedAdapterResponseInfo?.adapterClassName}")
                            Logger.log("All adapters =  ${ad.responseInfo.adapterResponses}")
                            // The load time is recorded on the monotonic clock, so changes to the
                            // wall clock do not shift it.
                            loadedAtMillis = SystemClock.elapsedRealtime()
                            interstitialAd = ad
                            // The gate is told an ad exists only after interstitialAd is set, so
                            // isAdAvailable and the gate agree from this point.
                            adOnStartCooldownManager.setAdLoaded(true)
                        }

                        override fun onAdFailedToLoad(error: LoadAdError) {
                            // Like the success path, the flag is cleared before the timeout check
                            // so the next loadAdWithDelay is not blocked.
                            loaded = false
                            Logger.log("onAdFailedToLoad")
                            // The timeout has already run handleAdOnStartLoadFailed, so returning
                            // here keeps the cache from being reset twice for one request.
                            if (preloadJob?.isCompleted == true) {
                                return
                            }
                            preloadJob?.cancel()
                            Logger.log("timeoutJob cancel")
                            fullscreenAdAnalytics.trackAdLoadFailed(
                                adPlacement = "on_start",
                                errorInfo = error.toString(),
                                errorInfoMessage = error.message,
                                type = "interstitial",
                                lastRequestLatencyMs = error.responseInfo?.adapterResponses?.firstOrNull()?.latencyMillis,
                                adapterName = error.responseInfo?.adapterResponses?.firstOrNull()?.adapterClassName,
                                isCustomBidding = true,
                            )
                            Logger.log("Adapters ${error.responseInfo?.adapterResponses}")
                            // Unlike the success path, at most one failed adapter's latency is
                            // reported here, the first one with an error and latency above zero.
                            error
                                .responseInfo
                                ?.adapterResponses
                                ?.filter { it.adError != null && it.latencyMillis > 0 }
                                ?.take(1)
                                ?.forEach {
                                    fullscreenAdAnalytics.trackAdDisplayLatency(
                                        adPlacement = "on_start",
                                        type = "interstitial",
                                        adapterName = it.adapterClassName,
                                        tookMs = it.latencyMillis,
                                        errorMessage = it.adError?.message.toString(),
                                        isCustomBidding = true,
                                    )
                                }
                            // The failure path runs only when the timeout has not already done so,
                            // so the cache is reset once per request.
                            handleAdOnStartLoadFailed(activity, lifecycle, this@InterstitialAdmobCacheLoader, dispatchersProvider)
                        }
                    },
                )
            } catch (e: Exception) {
                // An exception from the load call is reported through the timeout metric, with the
                // exception message attached.
                fullscreenAdAnalytics.trackAdLoadTimeout("on_start", "interstitial", e.message)
                loaded = false
                interstitialAd = null
                adOnStartCooldownManager.setAdLoaded(false)
                // Cancelling the timeout here stops it from calling handleAdOnStartLoadFailed a
                // second time after this path has already done so.
                preloadJob?.cancel()
                handleAdOnStartLoadFailed(activity, lifecycle, this@InterstitialAdmobCacheLoader, dispatchersProvider)
            }
        }
    }

    private fun startTimeout(
        timer: Long,
        activity: Activity,
        lifecycle: Lifecycle,
    ) {
        // Because every requestAd arms a timeout, this event is recorded once per issued request.
        fullscreenAdAnalytics.trackDuplicateRequest("interstitial")
        preloadJob = scope.launch(dispatchersProvider.fallbackState) {
            Logger.log("Timeout starting = $timer")
            // delay takes milliseconds; with timeoutAfter at 5000, a request that gets no callback
            // within 5 s is treated as failed, and any callback that arrives later finds this job
            // completed and returns.
            delay(timer)
            fullscreenAdAnalytics.trackAdLoadTimeout("on_start", "interstitial")
            Logger.log("close screen by timeout")
            handleAdOnStartLoadFailed(activity, lifecycle, this@InterstitialAdmobCacheLoader, dispatchersProvider)
        }
    }

    override fun clearLoadedAd() {
        // Clears the cache and the gate flag, but the base class's loaded flag is left as it is.
        interstitialAd = null
        adOnStartCooldownManager.setAdLoaded(false)
    }

    override fun handleAdOnStartLoadFailed(
        activity: Activity,
        lifecycle: Lifecycle,
        adOnStartCacheLoader: AdOnStartCacheLoader,
        dispatchersProvider: AdStateProvider,
    ) {
        // The base class handling runs first, and then this loader's ad and gate flag are cleared,
        // so every failure path ends with isAdAvailable returning false.
        super.handleAdOnStartLoadFailed(activity, lifecycle, adOnStartCacheLoader, dispatchersProvider)
        interstitialAd = null
        adOnStartCooldownManager.setAdLoaded(false)
    }

    override fun isAdAvailable(): Boolean = interstitialAd != null

    /**
     * Has no guard of its own; the callers in this file set loaded to true before calling it, and
     * the blocked branch clears that flag again.
     */
    override fun loadAd(
        activity: Activity,
        lifecycle: Lifecycle,
    ) {
        scope.launch {
            // Google initialization starts only when the ad-block check does not report the
            // request as blocked; a blocked result goes to the failure path.
            pixalatePrebidController.requestAdBlockStatus(
                onBlocked = {
                    loaded = false
                    handleAdOnStartLoadFailed(activity, lifecycle, this@InterstitialAdmobCacheLoader, dispatchersProvider)
                },
            ) {
                initGoogle(activity, lifecycle)
            }
        }
    }

    override fun loadAdWithDelay(
        activity: Activity,
        lifecycle: Lifecycle,
    ) {
        Logger.log("InterstitialAdmobCacheLoader loadAdWithDelay, activity = $activity")
        // Skips the request while one is in flight or an ad is cached; for example, with
        // loadDelayMillis at 3000, a second call during those 3 s returns here because the first
        // set loaded.
        if (loaded || interstitialAd != null) {
            Logger.log("cancel load because we have ad or requesting now!")
            return
        }
        // Set before the delay, not after it, so calls made during the wait are also rejected.
        loaded = true
        Logger.log("start delay before loading to cache")
        scope.launch(dispatchersProvider.fallbackState) {
            delay(interstitialConfig.loadDelayMillis)
            Logger.log("start loading after delay")
            loadAd(activity, lifecycle)
        }
    }

    override fun showAd(
        activity: Activity,
        lifecycle: Lifecycle,
        bannerAdController: BannerAdController,
        adPlacement: String,
    ) {
        // With nothing cached the call returns without showing anything or changing state.
        val interstitialAdLocal = interstitialAd ?: return
        interstitialAdLocal.setOnPaidEventListener { adValue ->
            fullscreenAdAnalytics.trackAdRevenue(
                adPlacement = "on_start",
                adValue = adValue.valueMicros.toDouble(),
                adValuePrecisionType = adValue.precisionType,
                adapterName = interstitialAdLocal.responseInfo.mediationAdapterClassName,
                type = "interstitial",
                isCustomBidding = true,
            )
        }
        interstitialAdLocal.setFullScreenContentCallback(
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Logger.log("onAdDismissedFullScreenContent")
                    // On dismissal the holder is emptied and the show time is saved before the
                    // next load starts; the showing flag is cleared last.
                    adOnStartCooldownManager.resetStopCount()
                    watchdogAdManager.blockAppLeft()
                    admobInterstitialAdSaver.ad = null
                    Logger.log("saveLastShowTime by cache interstitial time = ${System.currentTimeMillis()}")
                    interstitialConfig.saveLastShowTime()
                    // Setting loaded before loadAd stops loadAdWithDelay from starting a second
                    // request while this reload is in flight.
                    loaded = true
                    loadAd(activity, lifecycle)
                    interstitialOnStartManager.setShowing(false)
                }

                override fun onAdClicked() {
                    // Taps are counted once per response ID; repeated clicks on the same ad are
                    // not tracked again.
                    if (!placements.contains(
                            interstitialAdLocal.responseInfo.responseId,
                        )
                    ) {
                        fullscreenAdAnalytics.trackAdTapped(
                            adPlacement = "on_start",
                            adapterName = interstitialAdLocal.responseInfo.mediationAdapterClassName,
                            type = "interstitial",
                            isCustomBidding = true,
                        )
                        placements += interstitialAdLocal.responseInfo.responseId
                    }
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    Logger.log("onAdFailedToShowFullScreenContent, error = ${error.message}")
                    SoftAssertions.fail("AdmobInterstitial onAdFailedToShowFullScreenContent error: ${error.message}, start loading")
                    // A failed show reloads at once, as a dismissal does, but it does not save a
                    // show time or reset the stop count.
                    watchdogAdManager.blockAppLeft()
                    loaded = true
                    loadAd(activity, lifecycle)
                    interstitialOnStartManager.setShowing(false)
                }

                override fun onAdImpression() {
                    // The impression is the only callback that unblocks the app-left state;
                    // dismissal and a failed show both block it.
                    watchdogAdManager.unblockAppLeft()
                    fullscreenAdAnalytics.trackAdViewed(
                        adPlacement = "on_start",
                        adapterName = interstitialAdLocal.responseInfo.mediationAdapterClassName,
                        type = "interstitial",
                        viewedType = "cache",
                        appOpened = "warm",
                        isCustomBidding = true,
                    )
                }

                override fun onAdShowedFullScreenContent() {
                    Logger.log("onAdShowedFullScreenContent")
                }
            },
        )
        bannerAdController.setVisibility(View.GONE)
        // The holder takes the ad before the cache is cleared, so the ad stays referenced while it
        // is on screen, and isAdAvailable already returns false during the show.
        admobInterstitialAdSaver.ad = interstitialAdLocal
        clearLoadedAd()
        // The app-left state is reset before show is called, so it starts fresh for this display.
        watchdogAdManager.resetAppLeft()
        interstitialAdLocal.show(activity)
    }
}
