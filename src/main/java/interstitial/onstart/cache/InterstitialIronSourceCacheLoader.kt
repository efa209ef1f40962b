/*
 * Loads, caches and shows an IronSource LevelPlay interstitial for app start. loadAd first asks
 * the Pixalate prebid controller for ad block status, then initAndLoad waits for SDK init, and
 * loadLevelPlayAd creates the ad, attaches its listener and starts a timeout coroutine. Whichever
 * comes first, the load callback or the timeout, settles the request, and every failure path ends
 * in handleAdOnStartLoadFailed, which also drops the ad. showAd stores the ad in the holder and
 * shows it, and closing it clears the holder, records the show time and loads the next one. The
 * ad, placement, startType and lastLoadTime fields are shared with the listener callbacks, along
 * with the base class's loaded flag and preloadJob.
 */
package interstitial.onstart.cache

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.Lifecycle
import ads.autoopen.AppLeftStateController
import ads.fullscreen.FullscreenAdGate
import ads.sdkinit.SdkInitManager
import ads.state.AdStateProvider
import app.ads.interstitial2.InterstitialAdHolder
import app.ads.nativead2.BannerAdController
import ads.fullscreen.FullscreenAdShowingManager
import app.analytics5.AdLoadAnalytics
import app.interstitial.InterstitialOnStartConfig
import app.logging.Logger
import app.logging.SoftAssertions
import app.prebid.PixalatePrebidController
import rx.RxUtils
import app.startup3.AppInitializer
import bundle.ext.createBundle
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InterstitialIronSourceCacheLoader(
    private val interstitialConfig: InterstitialOnStartConfig,
    private val dispatchersProvider: AdStateProvider,
    private val fullscreenAdAnalytics: AdLoadAnalytics,
    private val interstitialOnStartManager: FullscreenAdShowingManager,
    private val watchdogAdManager: AppLeftStateController,
    private val ironSourceInterstitialAdSaver: InterstitialAdHolder,
    private val adOnStartCooldownManager: FullscreenAdGate,
    private val pixalatePrebidController: PixalatePrebidController,
    private val applicationController: AppInitializer
) : AdOnStartCacheLoader() {

    /**
     * Null while nothing is requested or after a failure; isAdAvailable and loadAdWithDelay both
     * read it.
     */
    private var ad: LevelPlayInterstitialAd? = null
    /**
     * Analytics label for the listener callbacks; showAd replaces it with its adPlacement before
     * each show.
     */
    private var placement: String = "on_start"
    /**
     * Wall-clock time of the last SDK load request, used for durations; for example, a request at
     * 1000 and a loaded callback at 3500 reports 2500, and null gives a null duration.
     */
    private var lastLoadTime: Long? = null
    /**
     * Reported with view analytics; showAd sets it from the app's first-run state.
     */
    private var startType: String = "warm"

    private fun getStartType(applicationController: AppInitializer): String {
        return if (applicationController.isFirstRun) "cold" else "warm"
    }

    /**
     * Used after a display failure: it reloads without resetting the stop count or saving a show
     * time, unlike clearAndReloadAd.
     */
    private fun reloadAd(activity: Activity, lifecycle: Lifecycle) {
        watchdogAdManager.blockAppLeft()
        loadAd(activity, lifecycle)
        interstitialOnStartManager.setShowing(false)
    }

    /**
     * After a closed ad it resets the stop count, clears the holder through the lambda and saves
     * the last show time so the cooldown counts from now, then requests the next ad.
     */
    private fun clearAndReloadAd(activity: Activity, lifecycle: Lifecycle, clearInterstitialAdSaver: () -> Unit) {
        adOnStartCooldownManager.resetStopCount()
        watchdogAdManager.blockAppLeft()
        clearInterstitialAdSaver()
        Logger.log("saveLastShowTime by cache interstitial time = ${System.currentTimeMillis()}")
        interstitialConfig.saveLastShowTime()
        loadAd(activity, lifecycle)
        interstitialOnStartManager.setShowing(false)
    }

    private fun initAndLoad(activity: Activity, lifecycle: Lifecycle) {
        // Drops subscriptions gathered by earlier calls before the new one is added at the end.
        pendingEvents.clear()
        Logger.log("IronSourceInitializer get initialization")

        // Emits once IronSource is initialized with the app key taken from placementId; the result
        // is observed on the main thread, so the LevelPlay ad is created there.
        val d = SdkInitManager.instance.ensureSDK(
            SdkInitManager.AdNetwork.IRONSOURCE,
            createBundle {
                put("co.milavia.ironsource.APP_KEY", interstitialConfig.placementId)
            }
        )
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Logger.log("start ironSource requestAd")
                    loadLevelPlayAd(activity, lifecycle)
                },
                {
                    // No timeout is running on this path; clearing loaded lets loadAdWithDelay try
                    // again later.
                    SoftAssertions.fail("IronSource not init on interstitial controller")
                    loaded = false
                }
            )
        RxUtils.addTo(d, pendingEvents)
    }

    private fun loadLevelPlayAd(activity: Activity, lifecycle: Lifecycle) {
        // Cleared before the request so isAdAvailable stays false while loading.
        ad = null
        adOnStartCooldownManager.setAdLoaded(false)

        Logger.log("default timeoutJob start")
        // Started before the ad is created so a load that never calls back still fails after
        // interstitialConfig.timeout ms.
        startTimeout(interstitialConfig.timeout, activity, lifecycle)

        try {
            ad = LevelPlayInterstitialAd(interstitialConfig.adUnitId)
            ad?.setListener(object : LevelPlayInterstitialAdListener {
                override fun onAdClicked(adInfo: LevelPlayAdInfo) {
                    // A click is reported once per ad
                    if (!placements.contains(adInfo.getAdId())) {
                        Logger.log("IronSource interstitial ad: clicked")
                        fullscreenAdAnalytics.trackAdTapped(placement, adInfo.getAdNetwork(), "interstitial", adInfo.getAdId(), isInHouseBidding = false, isCustomBidding = true, isIronSourceMediation = true)

                        // Remembers the ad id so the check above skips later clicks on the same
                        // ad.
                        placements = placements.plus(adInfo.getAdId())
                    }
                }

                override fun onAdClosed(adInfo: LevelPlayAdInfo) {
                    Logger.log("IronSource interstitial ad: viewed and closed")
                    clearAndReloadAd(activity, lifecycle) {
                        ironSourceInterstitialAdSaver.setAd(null)
                    }
                }

                // Unlike onAdClosed, the holder keeps the ad and no show time is saved.
                override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
                    Logger.log("IronSource interstitial ad failed to show: ${error.errorMessage}")
                    SoftAssertions.fail("IronSource onInterstitialAdShowFailed error: ${error.errorMessage}")
                    reloadAd(activity, lifecycle)
                }

                override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
                    Logger.log("IronSource interstitial ad: showed")
                    // Lifts the block set by reloadAd or clearAndReloadAd before the load; the
                    // view and revenue events carry the placement and startType that showAd set.
                    watchdogAdManager.unblockAppLeft()
                    fullscreenAdAnalytics.trackAdViewed(
                        placement,
                        adInfo.getAdNetwork(),
                        "interstitial",
                        adInfo.getAdId(),
                        false,
                        "cache",
                        startType,
                        true,
                        isIronSourceMediation = true
                    )

                    fullscreenAdAnalytics.trackAdRevenue(
                        placement,
                        adInfo.getRevenue(),
                        null,
                        adInfo.getAdNetwork(),
                        "interstitial",
                        isCustomBidding = true,
                        isIronSourceMediation = true
                    )
                }

                override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
                    Logger.log("IronSource interstitial ad info changed: $adInfo")
                }

                override fun onAdLoadFailed(error: com.unity3d.mediation.LevelPlayAdError) {
                    Logger.log("IronSource interstitial ad failed to load: ${error.errorMessage}")
                    // Cleared first so a later loadAdWithDelay can request again.
                    loaded = false

                    // The timeout has already finished and handled this load
                    if (preloadJob?.isCompleted == true) return

                    // Cancelling the timeout keeps the failure handling to one run; it then
                    // reports and hands off 500 ms later on the scope.
                    preloadJob?.cancel()
                    Logger.log("IronSource timeoutJob cancel")
                    scope.launch {
                        delay(500)

                        // Measured from lastLoadTime, which is set only after ad.loadAd() returns.
                        val time = lastLoadTime?.let { System.currentTimeMillis() - it }
                        fullscreenAdAnalytics.trackAdLoadFailed(placement, error.toString(), error.errorMessage, "interstitial", time, null, isInHouseBidding = false, isCustomBidding = true, isIronSourceMediation = true)
                        handleAdOnStartLoadFailed(activity, lifecycle, this@InterstitialIronSourceCacheLoader, dispatchersProvider)
                    }
                }

                override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                    Logger.log("IronSource interstitial ad loaded: $adInfo")

                    // Both jobs are cancelled so neither reports a failure after this success.
                    preloadJob?.cancel()
                    retryJob?.cancel()
                    Logger.log("timeoutJob cancel")
                    fullscreenAdAnalytics.trackAdLoaded(
                        placement,
                        adInfo.getAdNetwork(),
                        lastLoadTime?.let { System.currentTimeMillis() - it },
                        "interstitial",
                        adInfo.getAdId(),
                        isCustomBidding = true,
                        isInHouseBidding = false,
                        isIronSourceMediation = true
                    )

                    // Uses the monotonic elapsedRealtime clock, unlike the wall-clock
                    // lastLoadTime.
                    loadedAtMillis = SystemClock.elapsedRealtime()
                    adOnStartCooldownManager.setAdLoaded(true)
                }
            })

            Logger.log("IronSource interstitial ad: start loading")
            ad?.loadAd()
            lastLoadTime = System.currentTimeMillis()
        } catch (e: Exception) {
            // Catches errors from creating or starting the ad, reporting them as a timeout with
            // the exception message; the timeout job is cancelled so the failure is not handled
            // twice.
            fullscreenAdAnalytics.trackAdLoadTimeout(placement, "interstitial", e.message)
            loaded = false
            preloadJob?.cancel()
            handleAdOnStartLoadFailed(activity, lifecycle, this, dispatchersProvider)
        }
    }

    private fun showLevelPlayAd(ad: LevelPlayInterstitialAd, activity: Activity) {
        // Put in the holder before showing so onAdClosed can clear it.
        ironSourceInterstitialAdSaver.setAd(ad)
        ad.showAd(activity)
    }

    private fun startTimeout(timer: Long, activity: Activity, lifecycle: Lifecycle) {
        fullscreenAdAnalytics.trackDuplicateRequest("interstitial")

        // Kept in preloadJob so the load callbacks can cancel it; it runs on the fallbackState
        // context.
        preloadJob =
            scope.launch(
                dispatchersProvider.fallbackState
            ) {
                Logger.log("Timeout starting = $timer")
                delay(timer)
                // Reached only if nothing cancels the job within timer ms, for example no callback
                // within 5000 ms when the timeout is 5000.
                adOnStartCooldownManager.setAdLoaded(false)
                fullscreenAdAnalytics.trackAdLoadTimeout(placement, "interstitial")
                Logger.log("close screen by timeout")
                handleAdOnStartLoadFailed(activity, lifecycle, this@InterstitialIronSourceCacheLoader, dispatchersProvider)
            }
    }

    override fun clearLoadedAd() {
        ad = null
        adOnStartCooldownManager.setAdLoaded(false)
    }

    override fun handleAdOnStartLoadFailed(
        activity: Activity,
        lifecycle: Lifecycle,
        adOnStartCacheLoader: AdOnStartCacheLoader,
        dispatchersProvider: AdStateProvider
    ) {
        // The base handling runs first, then the ad is dropped so isAdAvailable returns false.
        super.handleAdOnStartLoadFailed(activity, lifecycle, adOnStartCacheLoader, dispatchersProvider)

        ad = null
        adOnStartCooldownManager.setAdLoaded(false)
    }

    override fun isAdAvailable(): Boolean {
        // False when no ad exists or the SDK reports it not ready.
        return ad != null && ad?.isAdReady() ?: false
    }

    override fun loadAd(activity: Activity, lifecycle: Lifecycle) {
        scope.launch {
            // The first callback fails the load, and the second goes on to SDK init on the scope.
            pixalatePrebidController.requestAdBlockStatus({
                loaded = false
                handleAdOnStartLoadFailed(activity, lifecycle, this@InterstitialIronSourceCacheLoader, dispatchersProvider)
            }) {
                scope.launch {
                    initAndLoad(activity, lifecycle)
                }
            }
        }
    }

    override fun loadAdWithDelay(activity: Activity, lifecycle: Lifecycle) {
        // Requests only when no request is pending and no ad is held; loaded is set at once so
        // repeated calls during the cooldown are ignored.
        if (!loaded && ad == null) {
            loaded = true
            Logger.log("start delay before loading to cache")
            scope.launch(dispatchersProvider.fallbackState) {
                // Waits interstitialConfig.cooldown ms on the fallbackState context before
                // requesting.
                delay(interstitialConfig.cooldown)
                Logger.log("start loading after delay")
                loadAd(activity, lifecycle)
            }
        } else {
            Logger.log("cancel load because we have ad or requesting now!")
        }
    }

    override fun showAd(activity: Activity, lifecycle: Lifecycle, bannerAdController: BannerAdController, adPlacement: String) {
        // With no ready ad it starts a load and clears the showing flag so the caller's show state
        // is not left set.
        if (!isAdAvailable()) {
            loadAd(activity, lifecycle)
            interstitialOnStartManager.setShowing(false)
            return
        }

        // The banner is hidden and placement and startType are set before showing, because the
        // listener's display callbacks read them.
        bannerAdController.setVisibility(View.GONE)
        placement = adPlacement
        startType = getStartType(applicationController)
        // The app-left state is reset before the show; onAdDisplayed later unblocks it.
        watchdogAdManager.resetAppLeft()
        // Checked again right before the forced unwrap of ad.
        if (isAdAvailable()) {
            showLevelPlayAd(ad!!, activity)
        }
    }
}
