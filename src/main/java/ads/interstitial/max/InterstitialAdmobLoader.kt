/*
 * Loads an AdMob interstitial for the on-start placement and hands it to the listener once it is
 * ready. show starts the request timer and timeout, and attachBanner runs the prebid block-status
 * check. If the request is not blocked, initializeGoogle waits for the Google SDK and
 * requestGoogleAd issues the load. A load result is dropped if the timeout job has already
 * completed. Otherwise progress is set to 100 and, after a short delay, showLoadedAd wires the
 * ad's callbacks and stores it in the shared InterstitialAdHolder. The ad is emitted right away if
 * the loading screen is up; otherwise prepareAd can emit the stored ad later, and showInterstitial
 * always returns false.
 */
package ads.interstitial.max

import android.app.Activity
import android.view.View
import androidx.lifecycle.Lifecycle
import app.ads.config.AdmobInterstitialConfigReader
import app.ads.config.InterstitialDelayCalculator
import app.ads.interstitial.InterstitialAdHolder
import app.ads.nativead2.BannerAdController
import app.analytics5.AdLoadAnalytics
import app.interstitial2.InterstitialStore.Effect
import app.interstitial2.InterstitialStore.Event
import app.interstitial2.InterstitialStore.State
import app.interstitial3.InterstitialLoader
import app.logging.Assertions
import app.logging.Logger
import app.logging.SoftAssertions
import app.prebid.PixalatePrebidController
import javax.inject.Provider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import ads.autoopen.AppLeftStateController
import ads.adapters.AdMobHelper
import ads.sdkinit.SdkInitManager
import ads.state.AdStateProvider
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The three dagger.Lazy dependencies go straight to InterstitialLoader, so each get() here
 * resolves them through the base class's fields.
 */
class InterstitialAdmobLoader internal constructor(
    private val admobInterstitialOnStartExperimentCriterion: AdmobInterstitialConfigReader,
    private val watchdogAdManager: AppLeftStateController,
    private val admobInterstitialAdSaver: InterstitialAdHolder,
    private val pixalatePrebidController: PixalatePrebidController,
    dispatchersProvider: dagger.Lazy<AdStateProvider>,
    interstitialProgressBarCriterion: dagger.Lazy<InterstitialDelayCalculator>,
    fullscreenAdAnalytics: dagger.Lazy<AdLoadAnalytics>,
) : InterstitialLoader(dispatchersProvider, interstitialProgressBarCriterion, fullscreenAdAnalytics) {

    /**
     * Holds the SDK-readiness subscription. It is cleared at the start of each initializeGoogle,
     * so only the latest wait can trigger a request.
     */
    private val disposables = CompositeDisposable()
    /**
     * Waits for the Google SDK on the main thread and then requests the ad. If the SDK fails to
     * initialise, it raises a soft assertion and reports AdFailedToLoad, so the flow ends instead
     * of waiting on a request that never starts.
     */
    private fun initializeGoogle(
        getState: () -> State,
        bannerAdController: BannerAdController,
        activity: Activity
    ) {
        Logger.log("googleInitializer get initialization")
        // Drops any earlier pending wait, so a repeated attachBanner does not fire two ad
        // requests.
        disposables.clear()
        SdkInitManager.instance.ensureSDK(SdkInitManager.AdNetwork.GOOGLE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.log("start google requestAd")
                requestGoogleAd(activity, getState, bannerAdController)
            }, {
                SoftAssertions.fail("Google not init on interstitial controller")
                getListener()?.showMessage(
                    Event.AdFailedToLoad(
                        "Google not init on interstitial controller"
                    )
                )
            }
            )
            .addTo(disposables)
    }

    /**
     * Runs on the dispatcher's fallbackState context. Every outcome, whether loaded, failed or an
     * exception thrown while building or starting the request, completes progress, cancels the
     * timeout and sends exactly one event to the listener.
     */
    private fun requestGoogleAd(
        activity: Activity,
        getState: () -> State,
        bannerAdController: BannerAdController
    ) {
        scope.launch(dispatchersProvider.get().fallbackState) {
            val requestFactory = AdMobHelper
            // The request carries the CCPA consent that AdMobHelper saves from the activity, so
            // consent is written before each request is built.
            val request = requestFactory.buildAdRequest(requestFactory.saveCcpaConsent(activity)).build()
            try {
                // The ad unit comes from the config reader's getConfigValue, while show reads the
                // timeout from getConfigTimeout on the same reader.
                InterstitialAd.load(
                    activity,
                    admobInterstitialOnStartExperimentCriterion.getConfigValue(),
                    request,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            // The timeout has already finished; ignore the late result
                            if (timeoutJob?.isCompleted == true) {
                                return
                            }
                            completeProgress("onAdLoaded")
                            timeoutJob?.cancel()
                            Logger.log("timeoutJob cancel")
                            // Only adapters that failed with a positive latency are reported here,
                            // and the winning adapter is tracked separately below. For example,
                            // adapters at 0 ms with no error and 120 ms with an error yield one
                            // latency event, for the 120 ms one.
                            val adapterResponses = ad.responseInfo.adapterResponses
                                .filter { it.adError != null && it.latencyMillis > 0 }
                            adapterResponses.forEach {
                                fullscreenAdAnalytics.get().apply {
                                    trackAdDisplayLatency(
                                        adPlacement = "on_start",
                                        type = "interstitial",
                                        adapterName = it.adapterClassName,
                                        tookMs = it.latencyMillis,
                                        errorMessage = it.adError?.message.toString(),
                                        isCustomBidding = true
                                    )
                                }
                            }
                            // This is null when responseInfo has no loaded adapter entry, in which
                            // case trackAdLoaded receives a null latency.
                            val loadTime =
                                ad.responseInfo.loadedAdapterResponseInfo?.latencyMillis
                            fullscreenAdAnalytics.get().trackAdLoaded(
                                adPlacement = "on_start",
                                adapterName = ad.responseInfo.mediationAdapterClassName,
                                latency = loadTime,
                                type = "interstitial",
                                isCustomBidding = true
                            )
                            Logger.log("Interstitial loaded: ${ad.responseInfo.responseId}")
                            Logger.log("won =  ${ad.responseInfo.loadedAdapterResponseInfo?.adapterClassName}")
                            Logger.log("All adapters =  ${ad.responseInfo.adapterResponses}")
                            // Progress is pushed to 100 before the delay, so the bar fills before
                            // the ad screen replaces it.
                            getListener()?.showLabel(Effect.SetProgress(100))
                            scope.launch {
                                delay(500)
                                // getState() is read after the delay, so showLoadedAd sees whether
                                // the loading screen is showing at that moment and not at load
                                // time.
                                showLoadedAd(getState(), ad, bannerAdController, activity)
                            }
                        }

                        // Mirrors onAdLoaded. Calls after the timeout are ignored, and a failure
                        // before it ends the progress and the timeout.
                        override fun onAdFailedToLoad(error: LoadAdError) {
                            Logger.log("onAdFailedToLoad")
                            if (timeoutJob?.isCompleted == true) {
                                return
                            }
                            completeProgress("onAdFailedToLoad")
                            timeoutJob?.cancel()
                            Logger.log("timeoutJob cancel")
                            val errorCode = error.message
                            val responseInfo = error.responseInfo
                            // The latency and adapter name come only from the first adapter
                            // response. Both are null when responseInfo or its list is missing or
                            // empty.
                            val latencyMillis =
                                responseInfo?.adapterResponses?.firstOrNull()?.latencyMillis
                            val adapter =
                                responseInfo?.adapterResponses?.firstOrNull()?.adapterClassName
                            fullscreenAdAnalytics.get().trackAdLoadFailed(
                                adPlacement = "on_start",
                                errorInfo = error.toString(),
                                errorInfoMessage = errorCode,
                                type = "interstitial",
                                latencyMillis,
                                adapterName = adapter,
                                isCustomBidding = true
                            )
                            Logger.log("Adapters ${responseInfo?.adapterResponses}")
                            // Unlike the loaded path, at most one failed adapter with a positive
                            // latency is reported.
                            responseInfo?.adapterResponses
                                ?.filter { it.adError != null && it.latencyMillis > 0 }
                                ?.take(1)
                                ?.forEach {
                                    fullscreenAdAnalytics.get().apply {
                                        trackAdDisplayLatency(
                                            adPlacement = "on_start",
                                            type = "interstitial",
                                            adapterName = it.adapterClassName,
                                            tookMs = it.latencyMillis,
                                            errorMessage = it.adError?.message.toString(),
                                            isCustomBidding = true
                                        )
                                    }
                                }
                            getListener()?.showLabel(Effect.SetProgress(100))
                            scope.launch {
                                delay(500)
                                // The same 500 ms pause as the success path gives the full
                                // progress bar time to show before the failure event.
                                getListener()?.showMessage(Event.AdFailedToLoad(error.toString()))
                            }
                        }
                    })
            } catch (e: Exception) {
                // A synchronous exception here is reported to analytics as a load timeout, not as
                // a load failure.
                fullscreenAdAnalytics.get().trackAdLoadTimeout(
                    adPlacement = "on_start",
                    type = "interstitial",
                    errorMessage = e.message,
                )
                timeoutJob?.cancel()
                completeProgress("error while create request")
                getListener()?.showMessage(Event.AdFailedToLoad(e.message))
            }

        }
    }


    /**
     * Starts the whole flow. The request start time is marked before the timeout starts, so
     * measured latencies include the timeout setup.
     */
    override fun show(
        activity: Activity,
        getState: () -> State,
    ) {
        Logger.log("timeoutJob before init start")
        fullscreenAdAnalytics.get().markRequestStart()
        startTimeout(admobInterstitialOnStartExperimentCriterion.getConfigTimeout(), activity, getState)
    }

    /**
     * Always false. This loader shows its ad through the ShowInterstitialAdmobAd effect instead of
     * this suspend path.
     */
    override suspend fun showInterstitial(
        activity: Activity,
        getState: () -> State
    ): Boolean {
        return false
    }

    /**
     * The Google request starts only after the block-status check allows it. A blocked request is
     * reported as AdFailedToLoad, and initializeGoogle is never called.
     */
    override fun attachBanner(
        getState: () -> State,
        bannerAdController: BannerAdController,
        activity: Activity,
        lifecycle: Lifecycle
    ) {
        scope.launch {
            pixalatePrebidController.requestAdBlockStatus(
                {
                    getListener()?.showMessage(Event.AdFailedToLoad("Ad request was blocked by Pixalate."))
                },
                {
                    initializeGoogle(getState, bannerAdController, activity)
                }
            )
        }

    }

    /**
     * Wires the revenue and full-screen callbacks before the ad is stored or emitted, so no event
     * from the ad is missed.
     */
    private fun showLoadedAd(
        state: State,
        ad: InterstitialAd?,
        bannerAdController: BannerAdController,
        activity: Activity
    ) {
        if (ad == null) {
            Assertions.fail("Admob interstitial ad for showing is null")
            return
        }
        // Revenue is sent in micros as a Double, with the SDK's precision type left unchanged.
        ad.onPaidEventListener = OnPaidEventListener {
            fullscreenAdAnalytics.get().trackAdRevenue(
                adPlacement = "on_start",
                adValue = it.valueMicros.toDouble(),
                adValuePrecisionType = it.precisionType,
                adapterName = ad.responseInfo.mediationAdapterClassName,
                type = "interstitial",
                isCustomBidding = true
            )
        }

        ad.fullScreenContentCallback = object : FullScreenContentCallback() {

            // Clears the holder on dismissal, so prepareAd cannot show the same ad twice.
            override fun onAdDismissedFullScreenContent() {
                watchdogAdManager.blockAppLeft()
                admobInterstitialAdSaver.ad = null
                getListener()?.showLabel(Effect.NoOp)
            }

            // The holder is not cleared here, so a later prepareAd can still emit the ad that
            // failed to show.
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                SoftAssertions.fail("AdmobInterstitial onAdFailedToShowFullScreenContent error: ${error.message}")
                watchdogAdManager.blockAppLeft()
                getListener()?.showMessage(Event.AdFailedToShow(error.toString()))
            }

            // The impression is what lifts the app-left block set by resetAppLeft or blockAppLeft,
            // and it also sends ScreenClosed to the listener.
            override fun onAdImpression() {
                watchdogAdManager.unblockAppLeft()
                getListener()?.showMessage(Event.ScreenClosed)
                fullscreenAdAnalytics.get().trackAdViewed(
                    adPlacement = "on_start",
                    adapterName = ad.responseInfo.mediationAdapterClassName,
                    type = "interstitial",
                    viewedType = "realtime_load",
                    appOpened = activity.intent.getStringExtra("mobi.garlavel.interstitial.separatedActivity.APP_OPENED_TYPE"),
                    isCustomBidding = true,
                )
            }

            override fun onAdClicked() {
                // Taps are counted once per responseId. The check uses the state snapshot passed
                // to showLoadedAd, and AddAdToTappedList asks the store to record the id.
                if (!state.tappedList.contains(ad.responseInfo.responseId)) {
                    fullscreenAdAnalytics.get().trackAdTapped(
                        adPlacement = "on_start",
                        adapterName = ad.responseInfo.mediationAdapterClassName,
                        type = "interstitial",
                        isCustomBidding = true
                    )
                    getListener()?.showMessage(Event.AddAdToTappedList(ad.responseInfo.responseId))
                }
            }
        }
        // The banner is hidden as soon as an interstitial is available, even if it is only stored
        // for later.
        bannerAdController.setVisibility(View.GONE)
        getListener()?.showMessage(Event.AdLoaded)
        // The ad is stored in the holder, which prepareAd reads and onAdDismissedFullScreenContent
        // clears.
        admobInterstitialAdSaver.ad = ad
        // With no loading screen showing, the ad is only stored, and prepareAd emits it once that
        // state changes.
        if (state.isLoadingScreenIsShowed) {
            watchdogAdManager.resetAppLeft()
            getListener()?.showLabel(Effect.ShowInterstitialAdmobAd(ad))
        }
    }

    /**
     * Emits the stored ad only when the store says an ad is ready, the loading screen is showing
     * and a listener is attached. If the holder is empty it emits NoOp, and if any condition is
     * false it emits nothing.
     */
    override fun prepareAd(
        state: () -> State,
        activity: Activity
    ) {
        if (state().isAdReadyToShow && state().isLoadingScreenIsShowed && getListener() != null) {
            val ad = admobInterstitialAdSaver.ad
            if (ad != null) {
                getListener()?.showLabel(Effect.ShowInterstitialAdmobAd(ad))
            } else {
                getListener()?.showLabel(Effect.NoOp)
            }
        }
    }
}
