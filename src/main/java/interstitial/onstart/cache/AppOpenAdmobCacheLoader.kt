/*
 * Caches one AdMob app-open ad for the on-start placement and shows it when asked. A load runs
 * loadAd, then the ad-block check, then Google SDK init, then requestGoogleAd, which arms a
 * timeout job in preloadJob before calling AppOpenAd.load; whichever of the load callback or the
 * timeout finishes first decides the result. Every path that sets or clears appOpenAd also updates
 * the gate's setAdLoaded flag to match. The loaded flag marks a request in progress so that
 * loadAdWithDelay refuses to start another. After a shown ad is dismissed or fails to show, a new
 * load starts at once, without the delay.
 */
package interstitial.onstart.cache

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.Lifecycle
import app.ad.appopen.AppOpenOnStartConfig
import app.ads.appopen.AppOpenAdHolder
import app.ads.nativead2.BannerAdController
import app.analytics5.AdLoadAnalytics
import app.logging.Logger
import app.logging.SoftAssertions
import app.prebid.PixalatePrebidController
import rx.RxUtils
import ads.adapters.AdMobHelper
import ads.autoopen.AppLeftStateController
import ads.fullscreen.FullscreenAdGate
import ads.sdkinit.SdkInitManager
import ads.fullscreen.FullscreenAdShowingManager
import ads.state.AdStateProvider
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppOpenAdmobCacheLoader(
    private val appOpenSeparatedActivityConfig: AppOpenOnStartConfig,
    private val dispatchersProvider: AdStateProvider,
    private val fullscreenAdAnalytics: AdLoadAnalytics,
    private val fullscreenAdShowingManager: FullscreenAdShowingManager,
    private val watchdogAdManager: AppLeftStateController,
    private val appOpenAdSaver: AppOpenAdHolder,
    private val adOnStartCooldownManager: FullscreenAdGate,
    private val pixalatePrebidController: PixalatePrebidController
) : AdOnStartCacheLoader() {

    /**
     * The single cached ad; non-null is exactly what isAdAvailable reports and what showAd needs
     * to show anything.
     */
    private var appOpenAd: AppOpenAd? = null

    /**
     * showAd calls this before show(), so the ad leaves the cache while it is on screen.
     */
    override fun clearLoadedAd() {
        appOpenAd = null
        adOnStartCooldownManager.setAdLoaded(false)
    }

    /**
     * Runs the base failure handling first, then drops the cache and the gate flag, so after a
     * blocked request, SDK init error, load error, timeout or exception isAdAvailable is false.
     */
    override fun handleAdOnStartLoadFailed(
        activity: Activity,
        lifecycle: Lifecycle,
        adOnStartCacheLoader: AdOnStartCacheLoader,
        dispatchersProvider: AdStateProvider
    ) {
        super.handleAdOnStartLoadFailed(activity, lifecycle, adOnStartCacheLoader, dispatchersProvider)
        appOpenAd = null
        adOnStartCooldownManager.setAdLoaded(false)
    }

    override fun isAdAvailable(): Boolean {
        return appOpenAd != null
    }

    /**
     * Has no in-flight or cached-ad check of its own; callers such as the dismiss callback set
     * loaded first. A blocked result resets loaded and takes the failure path; an allowed one goes
     * on to SDK init.
     */
    override fun loadAd(activity: Activity, lifecycle: Lifecycle) {
        scope.launch {
            pixalatePrebidController.requestAdBlockStatus(
                onBlocked = {
                    loaded = false
                    handleAdOnStartLoadFailed(activity, lifecycle, this@AppOpenAdmobCacheLoader, dispatchersProvider)
                },
                onAllowed = {
                    initGoogleAndRequestAd(activity, lifecycle)
                }
            )
        }
    }

    override fun loadAdWithDelay(activity: Activity, lifecycle: Lifecycle) {
        // Starts only when no request is running and nothing is cached. loaded is set before the
        // coroutine launches, so a second call during the cacheTimeout wait sees true and only
        // logs.
        if (!loaded && appOpenAd == null) {
            loaded = true
            Logger.log("start delay before loading to cache")
            scope.launch(dispatchersProvider.fallbackState) {
                delay(appOpenSeparatedActivityConfig.cacheTimeout)
                Logger.log("start loading after delay")
                loadAd(activity, lifecycle)
            }
        } else {
            Logger.log("cancel load because we have ad or requesting now!")
        }
    }

    override fun showAd(
        activity: Activity,
        lifecycle: Lifecycle,
        bannerAdController: BannerAdController,
        adPlacement: String
    ) {
        // Without a cached ad the call does nothing, and no banner or listener is touched.
        val preloadedAd = appOpenAd ?: return

        preloadedAd.run {
            // Revenue is reported for each paid event, with the value in micros converted to
            // Double.
            onPaidEventListener = OnPaidEventListener { adValue ->
                fullscreenAdAnalytics.trackAdRevenue(
                    "on_start",
                    adValue.valueMicros.toDouble(),
                    adValue.precisionType,
                    responseInfo.mediationAdapterClassName,
                    "app_open",
                    null,
                    false,
                    true
                )
            }

            // These callbacks capture this call's activity and lifecycle, so the reload after
            // dismissal or show failure uses the same ones.
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // The order is: reset stop count, block app-left, release the held ad, save
                    // the show time, mark a request running, start the reload, and only then clear
                    // the showing flag.
                    adOnStartCooldownManager.resetStopCount()
                    watchdogAdManager.blockAppLeft()
                    appOpenAdSaver.setAd(null)
                    Logger.log("saveLastShowTime by cache interstitial time = " + System.currentTimeMillis())
                    appOpenSeparatedActivityConfig.saveLastShowTime()
                    loaded = true

                    loadAd(activity, lifecycle)
                    fullscreenAdShowingManager.setShowing(false)
                }

                override fun onAdClicked() {
                    // Each response is reported as clicked only once
                    if (!placements.contains(preloadedAd.responseInfo.responseId)) {
                        fullscreenAdAnalytics.trackAdTapped(
                            "on_start",
                            preloadedAd.responseInfo.mediationAdapterClassName,
                            "app_open",
                            null,
                            null,
                            false,
                            true
                        )
                        // Appending the response id here is what makes a later click on the same
                        // response skip tracking.
                        placements = placements + preloadedAd.responseInfo.responseId
                    }
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    SoftAssertions.fail(
                        "Admob AppOpen onAdFailedToShowFullScreenContent error: " +
                                "${error.message}, start loading"
                    )
                    // Same reload as after dismissal, but without saving a show time, resetting
                    // the stop count or releasing the held ad.
                    loaded = true
                    watchdogAdManager.blockAppLeft()
                    loadAd(activity, lifecycle)
                    fullscreenAdShowingManager.setShowing(false)
                }

                override fun onAdImpression() {
                    // App-left handling goes reset before show(), unblocked here on impression,
                    // and blocked again on dismissal or show failure.
                    watchdogAdManager.unblockAppLeft()
                    fullscreenAdAnalytics.trackAdViewed(
                        "on_start",
                        preloadedAd.responseInfo.mediationAdapterClassName,
                        "app_open",
                        null,
                        false,
                        "cache",
                        "warm",
                        true
                    )
                }
            }

        }

        // The ad is handed to appOpenAdSaver and removed from the cache before show(), so while it
        // is displayed isAdAvailable is false and a loadAdWithDelay call can start a fresh
        // request.
        bannerAdController.setVisibility(View.GONE)
        appOpenAdSaver.setAd(preloadedAd)
        clearLoadedAd()
        watchdogAdManager.resetAppLeft()
        preloadedAd.show(activity)
    }

    private fun initGoogleAndRequestAd(activity: Activity, lifecycle: Lifecycle) {
        Logger.log("googleInitializer get initialization")
        // Earlier pending subscriptions are cleared before this one is added.
        pendingEvents.clear()
        // The init result arrives on the main thread; success requests the ad, and an error resets
        // loaded and takes the failure path.
        val disposable = SdkInitManager.instance.ensureSDK(SdkInitManager.AdNetwork.GOOGLE)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                Logger.log("start google requestAd")
                requestGoogleAd(activity, lifecycle)
            }, {
                loaded = false
                SoftAssertions.fail("Google not init on appOpen controller")
                handleAdOnStartLoadFailed(activity, lifecycle, this, dispatchersProvider)
            })
        RxUtils.addTo(disposable, pendingEvents)
    }

    private fun requestGoogleAd(activity: Activity, lifecycle: Lifecycle) {
        // The cache is reset before the timeout is armed, so no stale ad can be shown while the
        // new request is pending.
        appOpenAd = null
        adOnStartCooldownManager.setAdLoaded(false)
        Logger.log("default timeoutJob start")
        startTimeout(appOpenSeparatedActivityConfig.timeoutAfter, activity, lifecycle)

        // Building the request and calling load run on the fallbackState dispatcher; an exception
        // there is treated as a failure, and the timeout is cancelled so that it does not report
        // the failure a second time.
        scope.launch(dispatchersProvider.fallbackState) {
            val request = AdMobHelper
                .buildAdRequest(
                    AdMobHelper.saveCcpaConsent(activity))
                .build()

            try {
                AppOpenAd.load(
                    activity,
                    appOpenSeparatedActivityConfig.adUnitId,
                    request,
                    object : AppOpenAd.AppOpenAdLoadCallback() {
                        override fun onAdLoaded(ad: AppOpenAd) {
                            loaded = false
                            // A late result is dropped: if preloadJob already finished, for
                            // example because the timeout fired and reported failure, the ad is
                            // not cached. Example: with timeoutAfter 5000 ms and the ad arriving
                            // at 6200 ms, this returns and only loaded is reset.
                            if (preloadJob?.isCompleted == true) {
                                return
                            }

                            // preloadJob is the timeout job from startTimeout. Cancelling it stops
                            // a second failure call for a request that already finished.
                            preloadJob?.cancel()
                            retryJob?.cancel()
                            Logger.log("timeoutJob cancel")
                            // Only adapters that errored with a positive latency are reported
                            // here; the winning adapter is reported by trackAdLoaded below with
                            // its own latency, or null when there is no loaded adapter info.
                            ad.responseInfo.adapterResponses
                                .filter { it.adError != null && it.latencyMillis > 0 }
                                .forEach { adapter ->
                                    fullscreenAdAnalytics.trackAdDisplayLatency(
                                        "on_start",
                                        "app_open",
                                        adapter.adapterClassName,
                                        adapter.latencyMillis,
                                        adapter.adError?.message.toString(),
                                        null,
                                        false,
                                        true
                                    )
                                }

                            val wonLatency = ad.responseInfo.loadedAdapterResponseInfo?.latencyMillis
                            fullscreenAdAnalytics.trackAdLoaded(
                                "on_start",
                                ad.responseInfo.mediationAdapterClassName,
                                wonLatency,
                                "app_open",
                                null,
                                null,
                                true
                            )

                            Logger.log("AppOpen loaded: ${ad.responseInfo.responseId}")
                            Logger.log("won =  ${ad.responseInfo.loadedAdapterResponseInfo?.adapterClassName}")
                            Logger.log("All adapters =  ${ad.responseInfo.adapterResponses}")

                            // elapsedRealtime is monotonic, so this timestamp is not shifted by
                            // changes to the wall clock; it is set before the ad is published to
                            // appOpenAd.
                            loadedAtMillis = SystemClock.elapsedRealtime()
                            appOpenAd = ad
                            adOnStartCooldownManager.setAdLoaded(true)
                        }

                        override fun onAdFailedToLoad(error: LoadAdError) {
                            loaded = false
                            Logger.log("onAdFailedToLoad")
                            // Same late-result check as in onAdLoaded, so a failure arriving after
                            // the timeout is not reported or handled twice.
                            if (preloadJob?.isCompleted == true) {
                                return
                            }
                            preloadJob?.cancel()
                            Logger.log("timeoutJob cancel")

                            // Latency and adapter name come from the first adapter response and
                            // are null when responseInfo is missing or the list is empty.
                            fullscreenAdAnalytics.trackAdLoadFailed(
                                "on_start",
                                error.toString(),
                                error.message,
                                "app_open",
                                error.responseInfo?.adapterResponses?.firstOrNull()?.latencyMillis,
                                error.responseInfo?.adapterResponses?.firstOrNull()?.adapterClassName,
                                null,
                                false,
                                true
                            )

                            Logger.log("Adapters ${error.responseInfo?.adapterResponses.toString()}")
                            // Unlike the success path, take(1) limits latency reporting to the
                            // first errored adapter.
                            error.responseInfo?.adapterResponses
                                ?.filter { it.adError != null && it.latencyMillis > 0 }
                                ?.take(1)
                                ?.forEach { adapter ->
                                    fullscreenAdAnalytics.trackAdDisplayLatency(
                                        "on_start",
                                        "app_open",
                                        adapter.adapterClassName,
                                        adapter.latencyMillis,
                                        adapter.adError?.message.toString(),
                                        null,
                                        false,
                                        true
                                    )
                                }
                            handleAdOnStartLoadFailed(activity, lifecycle, this@AppOpenAdmobCacheLoader, dispatchersProvider)
                        }
                    })
            } catch (e: Exception) {
                fullscreenAdAnalytics.trackAdLoadTimeout(
                    adPlacement = "on_start",
                    type = "app_open",
                    errorMessage = e.message
                )
                loaded = false
                appOpenAd = null
                adOnStartCooldownManager.setAdLoaded(false)
                preloadJob?.cancel()
                handleAdOnStartLoadFailed(activity, lifecycle, this@AppOpenAdmobCacheLoader, dispatchersProvider)
            }
        }
    }

    /**
     * Each request arms one timeout; it reports a timeout and takes the failure path unless a load
     * callback cancels it first.
     */
    private fun startTimeout(timer: Long, activity: Activity, lifecycle: Lifecycle) {
        fullscreenAdAnalytics.trackDuplicateRequest(
            type = "app_open"
        )
        // The job is kept in preloadJob so that the load callbacks can cancel it. Without
        // cancellation it calls handleAdOnStartLoadFailed after timer ms.
        preloadJob = scope.launch(dispatchersProvider.fallbackState) {
            Logger.log("Timeout starting = $timer")
            delay(timer)

            fullscreenAdAnalytics.trackAdLoadTimeout(
                "on_start",
                "app_open"
            )
            Logger.log("close screen by timeout")
            handleAdOnStartLoadFailed(activity, lifecycle, this@AppOpenAdmobCacheLoader, dispatchersProvider)
        }
    }
}
