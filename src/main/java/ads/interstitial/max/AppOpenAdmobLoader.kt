/*
 * Loads a Google Mobile Ads app open ad for the "on_start" placement, records analytics for it and
 * passes the result to the listener as InterstitialStore events and effects. show() starts the
 * request timer, and attachBanner() runs the Pixalate block check, then Google SDK init through
 * initAndRequestAd(), then the load in launchAdRequest(). A successful load goes through showAd(),
 * which attaches callbacks and saves the ad in AppOpenAdHolder. prepareAd() can later show that
 * saved ad. Load callbacks check the shared timeoutJob, so a load that arrives after the request
 * was resolved is ignored.
 */
package ads.interstitial.max

import android.app.Activity
import android.view.View
import androidx.lifecycle.Lifecycle
import app.ads.appopen.AppOpenAdHolder
import app.ads.config.AppOpenConfigReader
import app.ads.config.InterstitialDelayCalculator
import app.ads.nativead2.BannerAdController
import app.interstitial2.InterstitialStore
import app.interstitial2.InterstitialStore.State
import app.interstitial3.InterstitialLoader
import app.prebid.PixalatePrebidController
import app.logging.Logger
import app.logging.SoftAssertions
import ads.adapters.AdMobHelper
import ads.autoopen.AppLeftStateController
import ads.sdkinit.SdkInitManager
import ads.state.AdStateProvider
import app.logging.Logger as AdLog
import app.analytics5.AdLoadAnalytics
import javax.inject.Provider
import io.reactivex.rxjava3.kotlin.addTo
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The config reader supplies both the ad unit value used by AppOpenAd.load and the timeout used by
 * show(). The three lazy dependencies are passed straight to InterstitialLoader.
 */
class AppOpenAdmobLoader internal constructor(
    private val admobAppOpenExperimentCriterion: AppOpenConfigReader,
    private val watchdogAdManager: AppLeftStateController,
    private val appOpenAdSaver: AppOpenAdHolder,
    private val pixalatePrebidController: PixalatePrebidController,
    dispatchersProvider: dagger.Lazy<AdStateProvider>,
    interstitialProgressBarCriterion: dagger.Lazy<InterstitialDelayCalculator>,
    fullscreenAdAnalytics: dagger.Lazy<AdLoadAnalytics>,
) : InterstitialLoader(dispatchersProvider, interstitialProgressBarCriterion, fullscreenAdAnalytics) {

    /**
     * Holds only the current SDK-init subscription, because initAndRequestAd clears it before
     * adding a new one.
     */
    private var disposables = CompositeDisposable()

    /**
     * Waits for the Google SDK to be ready, then starts the load on the main thread. If init
     * fails, it soft-fails and reports AdFailedToLoad instead of loading.
     */
    private fun initAndRequestAd(
        getState: () -> State,
        bannerAdController: BannerAdController,
        activity: Activity
    ) {
        AdLog.log("googleInitializer get initialization")
        // Disposes the subscription from an earlier call, so a repeated attachBanner does not fire
        // a second request when an old init completes. The composite stays usable after clear().
        disposables.clear()

        val disp = SdkInitManager.instance
            .ensureSDK(SdkInitManager.AdNetwork.GOOGLE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    AdLog.log("start google requestAd")

                    launchAdRequest(
                        activity = activity,
                        getState = getState,
                        bannerAdController = bannerAdController,
                    )
                },
                {
                    // No load is attempted on this path, so the listener gets the failure event
                    // directly.
                    SoftAssertions.fail("Google not init on appOpen controller")
                    getListener()?.showMessage(
                        InterstitialStore.Event.AdFailedToLoad("Google not init on appOpen controller")
                    )
                }
            )
        disp.addTo(disposables)
    }

    /**
     * Builds the request off the main thread and hands AppOpenAd.load a callback. Each callback
     * outcome cancels the timeout, marks progress complete, sends analytics and notifies the
     * listener after a 500 ms pause.
     */
    private fun launchAdRequest(
        activity: Activity,
        getState: () -> State,
        bannerAdController: BannerAdController,
    ) {
        scope.launch(dispatchersProvider.get().fallbackState) {
            // The CCPA consent read from the activity is applied to the request before build().
            val builder = AdMobHelper.buildAdRequest(AdMobHelper.saveCcpaConsent(activity))

            val adRequest = builder.build()
            try {
                AppOpenAd.load(
                    activity,
                    admobAppOpenExperimentCriterion.getConfigValue(),
                    adRequest,
                    object : AppOpenAd.AppOpenAdLoadCallback() {
                        override fun onAdLoaded(ad: AppOpenAd) {
                            // If timeoutJob has already completed, whether it finished or was
                            // cancelled, this load is treated as resolved and the ad is dropped. A
                            // null timeoutJob does not block the callback.
                            if (timeoutJob?.isCompleted == true) return
                            completeProgress("onAdLoaded")
                            timeoutJob?.cancel()
                            AdLog.log("timeoutJob cancel")
                            // Records latency only for mediation adapters that failed after taking
                            // time. For example, an adapter with an error and 320 ms is tracked,
                            // while one with no error, or with an error at 0 ms, is skipped.
                            ad.responseInfo
                                .adapterResponses
                                .filter { it.adError != null && it.latencyMillis > 0 }.forEach { adapterResponseInfo ->
                                    fullscreenAdAnalytics.get().trackAdDisplayLatency(
                                        adPlacement = "on_start",
                                        type = "app_open",
                                        adapterName = adapterResponseInfo.adapterClassName,
                                        tookMs = adapterResponseInfo.latencyMillis,
                                        errorMessage = adapterResponseInfo.adError?.message.toString(),
                                        isCustomBidding = true,
                                    )
                                }

                            // Latency is that of the adapter that served the ad, and it may be
                            // null when no loaded adapter info exists.
                            fullscreenAdAnalytics.get().trackAdLoaded(
                                adPlacement = "on_start",
                                adapterName = ad.responseInfo.mediationAdapterClassName,
                                latency = ad.responseInfo.loadedAdapterResponseInfo?.latencyMillis,
                                type = "app_open",
                                isCustomBidding = true
                            )

                            AdLog.log("AppOpen loaded: ${ad.responseInfo.responseId}")
                            AdLog.log("won =  ${ad.responseInfo.loadedAdapterResponseInfo?.adapterClassName}")
                            AdLog.log("All adapters =  ${ad.responseInfo.adapterResponses}")

                            // Progress is forced to 100 before the 500 ms pause, so the bar fills
                            // before the ad appears.
                            getListener()?.showLabel(InterstitialStore.Effect.SetProgress(100))
                            // getState() is read after the delay, so showAd sees the state as it
                            // is at that moment, not as it was when the load finished.
                            scope.launch {
                                delay(500)
                                showAd(getState(), ad, bannerAdController, activity)
                            }
                        }

                        override fun onAdFailedToLoad(error: LoadAdError) {
                            AdLog.log("onAdFailedToLoad")
                            // This is the same late-callback guard as in onAdLoaded: a failure
                            // after the timeout completed sends no events.
                            if (timeoutJob?.isCompleted == true) return
                            completeProgress("onAdFailedToLoad")

                            timeoutJob?.cancel()
                            AdLog.log("timeoutJob cancel")

                            // Latency and adapter name come from the first adapter response,
                            // whether or not it failed, and are null when the error has no
                            // response info.
                            fullscreenAdAnalytics.get().trackAdLoadFailed(
                                adPlacement = "on_start",
                                type = "app_open",
                                errorInfo = error.toString(),
                                errorInfoMessage = error.message,
                                lastRequestLatencyMs = error.responseInfo?.adapterResponses?.firstOrNull()?.latencyMillis,
                                adapterName = error.responseInfo?.adapterResponses?.firstOrNull()?.adapterClassName,
                                isCustomBidding = true
                            )

                            AdLog.log("Adapters ${error.responseInfo?.adapterResponses.toString()}")

                            // Only the first failed adapter is reported here
                            error.responseInfo?.adapterResponses
                                ?.filter { it.adError != null && it.latencyMillis > 0 }
                                ?.take(1)?.forEach { adapterResponseInfo ->
                                    fullscreenAdAnalytics.get().trackAdDisplayLatency(
                                        adPlacement = "on_start",
                                        type = "app_open",
                                        adapterName = adapterResponseInfo.adapterClassName,
                                        tookMs = adapterResponseInfo.latencyMillis,
                                        errorMessage = adapterResponseInfo.adError?.message.toString(),
                                        isCustomBidding = true,
                                    )
                                }

                            // The failure event is delayed by 500 ms, matching the success path,
                            // so the bar reaches 100 either way.
                            getListener()?.showLabel(InterstitialStore.Effect.SetProgress(100))
                            scope.launch {
                                delay(500)
                                getListener()?.showMessage(InterstitialStore.Event.AdFailedToLoad(error.toString()))
                            }
                        }
                    })
            } catch (e: Exception) {
                // An exception thrown while setting up the load is reported as a load timeout.
                // Unlike the callback paths, the failure is sent at once, with no progress update
                // or delay.
                fullscreenAdAnalytics.get().trackAdLoadTimeout(
                    adPlacement = "on_start",
                    type = "app_open",
                    errorMessage = e.message
                )
                timeoutJob?.cancel()
                completeProgress("error while create request")
                getListener()?.showMessage(InterstitialStore.Event.AdFailedToLoad(e.message))
            }
        }
    }

    /**
     * Wires the loaded ad's revenue and full-screen callbacks, saves it in the holder, and shows
     * it right away only if the loading screen is already up.
     */
    private fun showAd(
        state: State,
        ad: AppOpenAd?,
        bannerAdController: BannerAdController,
        activity: Activity
    ) {
        // On null, the method returns after a warning, so nothing is stored and no events are
        // sent.
        if (ad == null) {
            Logger.w("Admob appOpen ad for showing is null")
            return
        }

        // The paid value stays in micros, converted only to Double, so 1500 micros is sent as
        // 1500.0.
        ad.setOnPaidEventListener {
            fullscreenAdAnalytics.get().trackAdRevenue(
                adPlacement = "on_start",
                adValue = it.valueMicros.toDouble(),
                adValuePrecisionType = it.precisionType,
                adapterName = ad.responseInfo.mediationAdapterClassName,
                type = "app_open",
                isCustomBidding = true
            )
        }

        // The callbacks are set before the ad is saved or shown, so no full-screen event can
        // arrive without a handler.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            // Clearing the holder prevents prepareAd from showing an ad that was already
            // dismissed.
            override fun onAdDismissedFullScreenContent() {
                watchdogAdManager.blockAppLeft()
                appOpenAdSaver.setAd(null)
                getListener()?.showLabel(InterstitialStore.Effect.NoOp)
            }

            // The holder is not cleared here, so the failed ad stays saved.
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                SoftAssertions.fail("AdmobInterstitial onAdFailedToShowFullScreenContent error: ${error.message}")
                watchdogAdManager.blockAppLeft()
                getListener()?.showMessage(InterstitialStore.Event.AdFailedToShow(error.toString()))
            }

            // Impression is the point where app-left blocking is lifted and the store is told the
            // screen closed.
            override fun onAdImpression() {
                watchdogAdManager.unblockAppLeft()
                getListener()?.showMessage(InterstitialStore.Event.ScreenClosed)

                fullscreenAdAnalytics.get().trackAdViewed(
                    adPlacement = "on_start",
                    adapterName = ad.responseInfo.mediationAdapterClassName,
                    type = "app_open",
                    viewedType = "realtime_load",
                    appOpened = activity.intent.getStringExtra("mobi.garlavel.interstitial.separatedActivity.APP_OPENED_TYPE"),
                    isCustomBidding = true,
                )
            }

            override fun onAdClicked() {
                // A tap is tracked once per responseId, checked against the tappedList of the
                // State passed to showAd. The event then asks the store to record the id.
                if (!state.tappedList.contains(ad.responseInfo.responseId)) {
                    fullscreenAdAnalytics.get().trackAdTapped(
                        adPlacement = "on_start",
                        type = "app_open",
                        adapterName = ad.responseInfo.mediationAdapterClassName,
                        isCustomBidding = true,
                    )

                    getListener()?.showMessage(InterstitialStore.Event.AddAdToTappedList(ad.responseInfo.responseId))
                }
            }
        }

        // The banner is hidden before the ad is saved and possibly shown.
        bannerAdController.setVisibility(View.GONE)
        getListener()?.showMessage(InterstitialStore.Event.AdLoaded)
        // Saving the ad lets prepareAd show it later when the loading screen appears after the
        // load.
        appOpenAdSaver.setAd(ad)

        // If the loading screen is not showing yet, no show effect is sent here, and prepareAd is
        // left to send it.
        if (state.isLoadingScreenIsShowed) {
            watchdogAdManager.resetAppLeft()
            getListener()?.showLabel(InterstitialStore.Effect.ShowAppOpenAdmobAd(ad))
        }
    }

    /**
     * Only starts the timeout. The request itself begins in attachBanner.
     */
    override fun show(activity: Activity, getState: () -> State) {
        AdLog.log("timeoutJob before init start")

        fullscreenAdAnalytics.get().markRequestStart()
        // The timeout length comes from remote config, and the load callbacks later cancel this
        // timer.
        startTimeout(
            timer = admobAppOpenExperimentCriterion.getConfigTimeout(),
            activity = activity,
            getState = getState
        )
    }

    /**
     * This loader never shows through the interstitial path and always returns false.
     */
    override suspend fun showInterstitial(
        activity: Activity,
        getState: () -> State
    ): Boolean = false

    /**
     * Despite its name, this method starts the ad load. The Pixalate check must pass before the
     * Google SDK init and request run.
     */
    override fun attachBanner(
        getState: () -> State,
        bannerAdController: BannerAdController,
        activity: Activity,
        lifecycle: Lifecycle,
    ) {
        scope.launch {
            // The first lambda runs when Pixalate blocks the request and reports a load failure.
            // The second starts the normal flow.
            pixalatePrebidController.requestAdBlockStatus({
                getListener()?.showMessage(InterstitialStore.Event.AdFailedToLoad("Ad request was blocked by Pixalate."))
            }) {
                initAndRequestAd(
                    getState = getState,
                    bannerAdController = bannerAdController,
                    activity = activity
                )
            }
        }
    }

    /**
     * Acts only when the ad is ready, the loading screen is showing and a listener is set. It then
     * shows the saved ad, or sends NoOp when the holder is empty.
     */
    override fun prepareAd(state: () -> State, activity: Activity) {
        // state() is called twice, so the two flags may come from different State snapshots.
        if (state().isAdReadyToShow && state().isLoadingScreenIsShowed && getListener() != null) {
            val ad = appOpenAdSaver.getAd()
            if (ad != null) {
                getListener()?.showLabel(InterstitialStore.Effect.ShowAppOpenAdmobAd(ad))
            } else getListener()?.showLabel(InterstitialStore.Effect.NoOp)
        }
    }
}
