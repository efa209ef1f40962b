package ads.interstitial.max

import android.app.Activity
import android.view.View
import androidx.lifecycle.Lifecycle
import ads.autoopen.AppLeftStateController
import ads.sdkinit.SdkInitManager
import ads.state.AdStateProvider
import app.ads.config.InterstitialDelayCalculator
import app.ads.interstitial2.InterstitialAdHolder
import app.ads.nativead2.BannerAdController
import app.analytics5.AdLoadAnalytics
import app.interstitial.InterstitialOnStartConfig
import app.interstitial2.InterstitialStore
import app.interstitial3.InterstitialLoader
import app.logging.SoftAssertions
import app.prebid.PixalatePrebidController
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Provider
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import bundle.ext.createBundle

class InterstitialIronSourceLoader(
    ironSourceInterstitialSeparatedActivityConfig: InterstitialOnStartConfig,
    watchdogAdManager: AppLeftStateController,
    ironSourceInterstitialAdSaver: InterstitialAdHolder,
    dispatchersProvider: dagger.Lazy<AdStateProvider>,
    interstitialProgressBarCriterion: dagger.Lazy<InterstitialDelayCalculator>,
    fullscreenAdAnalytics: dagger.Lazy<AdLoadAnalytics>,
    private val pixalatePrebidController: PixalatePrebidController,
) : InterstitialLoader(
    dispatchersProvider,
    interstitialProgressBarCriterion,
    fullscreenAdAnalytics
) {

    private val config = ironSourceInterstitialSeparatedActivityConfig
    private val watchdog = watchdogAdManager
    private val adSaver = ironSourceInterstitialAdSaver

    private val disposables = CompositeDisposable()

    /**
     * Stays null until the first loadAd() call; until then loadDuration is reported as null.
     */
    private var lastRequestTime: Long? = null

    private fun getAppOpenedType(activity: Activity): String? {
        // Returns null when the launching intent lacks this extra; that null is sent as the shown
        // placement.
        return activity.intent.getStringExtra("mobi.garlavel.interstitial.separatedActivity.APP_OPENED_TYPE")
    }

    private fun initAndRequest(
        getState: () -> InterstitialStore.State,
        bannerAdController: BannerAdController,
        activity: Activity,
    ) {
        // Drops any earlier pending SDK-init subscription, so only the latest call goes on to
        // requestAd.
        disposables.clear()
        Logger.log("ironSourceInitializer get initialization")
        val disposable = SdkInitManager.instance
            .ensureSDK(
                SdkInitManager.AdNetwork.IRONSOURCE,
                createBundle {
                    // The SDK app key comes from placementId, while the ad unit comes from
                    // adUnitId.
                    putString("co.milavia.ironsource.APP_KEY", config.placementId)
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Logger.log("start IronSource requestAd")
                    requestAd(
                        activity,
                        getState,
                        bannerAdController
                    )
                },
                {
                    SoftAssertions.fail("IronSource not init on interstitial controller")
                    getListener()?.showMessage(
                        InterstitialStore.Event.AdFailedToLoad(
                            "IronSource not init on interstitial controller"
                        )
                    )
                }
            )

        disposable.addTo(disposables)
    }

    private fun requestAd(
        activity: Activity,
        getState: () -> InterstitialStore.State,
        bannerAdController: BannerAdController,
    ) {
        try {
            val ironSourceAd = LevelPlayInterstitialAd(config.adUnitId).apply {
                setListener(object : LevelPlayInterstitialAdListener {
                    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
                        Logger.log("IronSource interstitial ad: clicked")
                        fullscreenAdAnalytics.get().trackAdTapped(
                            "on_start", adInfo.adNetwork, "interstitial",
                            adInfo.adId, isInHouseBidding = false, isCustomBidding = true, isIronSourceMediation = true
                        )
                    }

                    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
                        Logger.log("IronSource interstitial ad: viewed and closed")
                        watchdog.blockAppLeft()
                        getListener()?.showLabel(InterstitialStore.Effect.NoOp)
                    }

                    override fun onAdDisplayFailed(
                        error: LevelPlayAdError,
                        adInfo: LevelPlayAdInfo
                    ) {
                        Logger.log("IronSource interstitial ad failed to show: ${error.errorMessage}")
                        SoftAssertions.fail("IronSource onInterstitialAdShowFailed error: ${error.errorMessage}")
                        watchdog.blockAppLeft()
                        getListener()?.showMessage(
                            InterstitialStore.Event.AdFailedToShow(error.toString())
                        )
                    }

                    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
                        Logger.log("IronSource interstitial ad info changed: $adInfo")
                    }

                    override fun onAdLoadFailed(error: LevelPlayAdError) {
                        Logger.log("IronSource interstitial ad failed to load: ${error.errorMessage}")
                        // If timeoutJob already completed, this late failure is ignored and
                        // nothing is reported.
                        if (timeoutJob?.isCompleted == true) {
                            return
                        }
                        // Cancelling keeps the timeout from firing after a real result has
                        // arrived.
                        timeoutJob?.cancel()
                        Logger.log("IronSource timeoutJob cancel")
                        getListener()?.showLabel(
                            InterstitialStore.Effect.SetProgress(100)
                        )
                        scope.launch {
                            // The progress shows 100 for 500 ms before the failure is reported.
                            delay(500)
                            completeProgress("onAdFailedToLoad")
                            fullscreenAdAnalytics.get().trackAdLoadFailed(
                                adPlacement = "on_start",
                                errorInfo = error.toString(),
                                errorInfoMessage = error.errorMessage,
                                type = "interstitial",
                                lastRequestLatencyMs = lastRequestTime?.let {
                                    // Example: a request at 1000 ms that fails at 3500 ms reports
                                    // 2500.
                                    System.currentTimeMillis() - it
                                },
                                adapterName = null,
                                isInHouseBidding = false,
                                isCustomBidding = true,
                                isIronSourceMediation = true
                            )
                            getListener()?.showMessage(
                                InterstitialStore.Event.AdFailedToLoad(error.toString())
                            )
                        }
                    }

                    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                        Logger.log("IronSource interstitial ad loaded")
                        // A load that arrives after timeoutJob completed is dropped, and the ad is
                        // neither saved nor shown.
                        if (timeoutJob?.isCompleted == true) {
                            return
                        }
                        completeProgress("onAdLoaded")
                        timeoutJob?.cancel()
                        Logger.log("timeoutJob cancel")
                        // Stored so showAd and prepareAd can fetch and check this ad later.
                        adSaver.setAd(this@apply)
                        fullscreenAdAnalytics.get().trackAdLoaded(
                            adPlacement = "on_start",
                            adapterName = adInfo.adNetwork,
                            latency = lastRequestTime?.let {
                                System.currentTimeMillis() - it
                            },
                            type = "interstitial",
                            adId = adInfo.adId,
                            isIronSourceMediation = true,
                            isInHouseBidding = false,
                            isCustomBidding = true
                        )
                        getListener()?.showLabel(InterstitialStore.Effect.SetProgress(100))
                        // The same 500 ms pause at full progress, this time before the ad is
                        // shown.
                        scope.launch {
                            delay(500)
                            showAd(getState(), bannerAdController, activity)
                        }
                    }

                    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
                        Logger.log("IronSource interstitial ad: showed")
                        // Once the ad is displayed, the app-left block is lifted; onAdClosed and
                        // onAdDisplayFailed set it again.
                        watchdog.unblockAppLeft()
                        // Both events fire as soon as the ad appears, not when it closes.
                        getListener()?.showMessage(InterstitialStore.Event.AdDismissed)
                        getListener()?.showMessage(InterstitialStore.Event.ScreenClosed)
                        fullscreenAdAnalytics.get().trackAdViewed(
                            adPlacement = "on_start",
                            adapterName = adInfo.adNetwork,
                            type = "interstitial",
                            adId = adInfo.adId,
                            isInHouseBidding = false,
                            viewedType = "realtime_load",
                            appOpened = getAppOpenedType(activity),
                            isCustomBidding = true,
                            isIronSourceMediation = true
                        )
                        fullscreenAdAnalytics.get().trackAdRevenue(
                            adPlacement = "on_start",
                            adValue = adInfo.revenue,
                            adValuePrecisionType = null,
                            adapterName = adInfo.adNetwork,
                            type = "interstitial",
                            isCustomBidding = true,
                            isIronSourceMediation = true
                        )
                    }
                })
                Logger.log("IronSource interstitial ad: start loading")
                loadAd()
                // Set after loadAd() returns, so loadDuration is measured from this moment.
                lastRequestTime = System.currentTimeMillis()
            }
        } catch (e: Exception) {
            // Any exception from building the ad, setting the listener or loadAd() ends here and
            // is tracked as a load timeout.
            fullscreenAdAnalytics.get().trackAdLoadTimeout(
                "on_start",
                "interstitial",
                e.message
            )
            timeoutJob?.cancel()
            completeProgress("error while create request")
            getListener()?.showMessage(InterstitialStore.Event.AdFailedToLoad(e.message))
        }
    }

    private fun showAd(
        state: InterstitialStore.State,
        bannerAdController: BannerAdController,
        activity: Activity,
    ) {
        // The banner is hidden before the checks, so it stays hidden even when no ad is shown.
        bannerAdController.setVisibility(View.GONE)
        getListener()?.showMessage(InterstitialStore.Event.AdLoaded)
        val ad = adSaver.ad
        // Shows only a stored, ready ad while the loading screen is still up; otherwise it sends
        // NoOp.
        if (ad == null || !ad.isAdReady || !state.isLoadingScreenIsShowed) {
            getListener()?.showLabel(InterstitialStore.Effect.NoOp)
            return
        }

        watchdog.resetAppLeft()
        // Only LevelPlayInterstitialAd instances are shown; any other stored type is skipped
        // silently.
        when (ad) {
            is LevelPlayInterstitialAd -> {
                ad.showAd(activity)
            }
        }
    }

    /**
     * This only starts the timeout; loading begins in attachBanner.
     */
    override fun show(
        activity: Activity,
        getState: () -> InterstitialStore.State
    ) {
        Logger.log("timeoutJob before init start")
        startTimeout(
            config.timeout,
            activity,
            getState
        )
    }

    /**
     * Always returns false; display goes through showAd or prepareAd instead.
     */
    override suspend fun showInterstitial(
        activity: Activity,
        getState: () -> InterstitialStore.State,
    ) = false

    override fun attachBanner(
        getState: () -> InterstitialStore.State,
        bannerAdController: BannerAdController,
        activity: Activity,
        lifecycle: Lifecycle
    ) {
        scope.launch {
            // The Pixalate check runs first: if it blocks, AdFailedToLoad is sent; otherwise the
            // SDK is initialised and a request is made.
            pixalatePrebidController.requestAdBlockStatus(
                {
                    getListener()?.showMessage(
                        InterstitialStore.Event.AdFailedToLoad("Ad request was blocked by Pixalate.")
                    )
                },
                {
                    scope.launch {
                        initAndRequest(getState, bannerAdController, activity)
                    }
                }
            )
        }
    }

    override fun prepareAd(
        state: () -> InterstitialStore.State,
        activity: Activity,
    ) {
        // Returns silently while an ad is showing, no ad is ready, the loading screen is gone, or
        // no listener is attached.
        if (state().isAdShowing ||
            !state().isAdReadyToShow ||
            !state().isLoadingScreenIsShowed ||
            getListener() == null
        ) {
            return
        }

        val ad = adSaver.ad

        // A listener is present at this point, so a missing or unready ad is answered with NoOp.
        if (ad == null || !ad.isAdReady) {
            getListener()?.showLabel(InterstitialStore.Effect.NoOp)
            return
        }

        watchdog.resetAppLeft()
        // The effect carries the ad itself, so the receiver shows this exact instance.
        getListener()?.showLabel(InterstitialStore.Effect.ShowInterstitialIronSourceAd(ad))
    }

}
