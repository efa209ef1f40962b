/*
 * Loads and shows a full-screen interstitial on the "on_start" placement, using an AppLovin MAX ad
 * with a bidding ad as the fallback. attachBanner checks the block status, then starts the
 * AppLovin SDK and builds and loads a MaxInterstitialAd whose listener reports progress, analytics
 * and store events through getListener(). awaitShown must run before the MAX request or
 * showInterstitial, because it fills adData, which gives the dynamic CPM floor and which makes a
 * bidding fallback possible. A MAX load failure with bid data present, or a call to
 * showInterstitial, loads the bidding ad in scope2, and its events are routed through
 * onBiddingAdEvent. Ads that are ready but were not shown at once are kept in the two savers, and
 * prepareAd picks them up later.
 */
package ads.interstitial.max

import android.app.Activity
import android.view.View
import androidx.lifecycle.Lifecycle
import app.ads.config.InterstitialDelayCalculator
import app.ads.nativead2.BannerAdController
import app.interstitial2.InterstitialStore
import app.interstitial3.InterstitialLoader
import app.logging.SoftAssertions
import app.prebid.PixalatePrebidController
import ads.applovin.AppLovinSdkInitializer
import ads.autoopen.AppLeftStateController
import ads.bidding3.InterstitialBidding
import ads.interstitial.AdGeoEdgeHandler
import ads.interstitial.bidding.InterstitialEventHandler
import ads.interstitial.bidding.InterstitialBrareRoManager
import ads.sdkinit.SdkInitManager
import io.reactivex.rxjava3.kotlin.addTo
import biddingsaver.BiddingInterstitialAdSaver
import bundle.ext.createBundle
import co.`milavia`.bricks.ads.AdType
import co.`milavia`.bricks.ads.miteza.ApplovinUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.common.models.AdData
import com.miteza.interstitial.AdEvent
import com.miteza.interstitial.InterstitialBiddingAd
import com.max.mobileads.nativeads.internal.util.findLoaded
import app.logging.Logger
import ads.state.AdStateProvider
import app.analytics5.AdLoadAnalytics as FullscreenAdAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import interstitialconfig.MaxInterstitialConfig
import maxads.MaxInterstitialAdSaver
import pricing.roundCpm

/**
 * The three dagger.Lazy dependencies go only to the base InterstitialLoader; the other constructor
 * values are used directly by this class.
 */
internal class InterstitialMaxLoader(
    private val maxInterstitialSeparatedActivityConfig: MaxInterstitialConfig,
    private val watchdogAdManager: AppLeftStateController,
    private val maxInterstitialAdSaver: MaxInterstitialAdSaver,
    private val biddingInterstitialAdSaver: BiddingInterstitialAdSaver,
    private val pixalatePrebidController: PixalatePrebidController,
    private val geoEdgeInterstitialController: AdGeoEdgeHandler,
    private val brareRoManager: InterstitialBrareRoManager,
    private val brareRoControllerV3: InterstitialBidding,
    dispatchersProvider: dagger.Lazy<AdStateProvider>,
    interstitialProgressBarCriterion: dagger.Lazy<InterstitialDelayCalculator>,
    fullscreenAdAnalytics: dagger.Lazy<FullscreenAdAnalytics>,
) : InterstitialLoader(
    dispatchersProvider,
    interstitialProgressBarCriterion,
    fullscreenAdAnalytics
) {

    /**
     * Holds the MAX ad currently being loaded or shown; requestMaxAd replaces it and
     * showInterstitial destroys it.
     */
    private var maxAd: MaxInterstitialAd? = null
    /**
     * Holds the most recent bidding ad; showBiddingAd reads this field, not the instance carried
     * by an event.
     */
    private var biddingAd: InterstitialBiddingAd? = null
    /**
     * Holds the SDK-initialization subscription; requestMaxAdWithLifecycle clears it so that only
     * the latest request can trigger requestMaxAd.
     */
    private var disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    /**
     * The SupervisorJob is a child of scope's Job, so cancelling scope also stops the bidding work
     * here, while cancelling scope2 or a failing child in it leaves scope and its other coroutines
     * running.
     */
    private val scope2 = CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]))
    /**
     * Stays null until awaitShown completes; while it is null, showInterstitial returns false and
     * a MAX load failure ends in AdFailedToLoad with no bidding fallback.
     */
    private var adData: AdData? = null

    override fun show(activity: Activity, getState: () -> InterstitialStore.State) {
        Logger.log("timeoutJob before init start")
        // Only arms the load timeout; the ad request itself starts from attachBanner.
        startTimeout(maxInterstitialSeparatedActivityConfig.loadTimeout, activity, getState)
    }

    override suspend fun awaitShown() {
        // The result may be null, and every reader of adData handles that case.
        adData = brareRoManager.requestAd("on_start")
    }

    override suspend fun showInterstitial(activity: Activity, getState: () -> InterstitialStore.State): Boolean {
        // Destroys any MAX instance before the bidding ad starts, so a late MAX callback finds
        // nothing to show from this instance.
        maxAd?.destroy()
        val data = adData ?: return false
        // Suspends until brareRoManager.loadAd returns; the outcome of the load arrives later
        // through onBiddingAdEvent.
        loadBiddingAd(activity, data, getState)
        return true
    }

    override fun attachBanner(
        getState: () -> InterstitialStore.State,
        bannerAdController: BannerAdController,
        activity: Activity,
        lifecycle: Lifecycle
    ) {
        scope.launch {
            // On a block, no SDK work starts and the store gets AdFailedToLoad at once; only the
            // allowed branch goes on to initialize AppLovin.
            pixalatePrebidController.requestAdBlockStatus(
                onBlocked = {
                    getListener()?.showMessage(InterstitialStore.Event.AdFailedToLoad("Ad request was blocked by Pixalate."))
                },
                onAllowed = {
                    scope.launch {
                        requestMaxAdWithLifecycle(getState, bannerAdController, activity, lifecycle)
                    }
                }
            )
        }
    }

    override fun prepareAd(state: () -> InterstitialStore.State, activity: Activity) {
        // The state supplier is called once per check, so each condition reads a fresh snapshot;
        // nothing happens without a listener, because every outcome goes through it.
        if (state.invoke().isAdShowing.not()
            && state.invoke().isAdReadyToShow
            && state.invoke().isLoadingScreenIsShowed
            && getListener() != null
        ) {
            // The bidding ad takes priority: the MAX ad is shown only when no ready bidding ad is
            // saved.
            val biddingInterstitialAdData = biddingInterstitialAdSaver.getAdForShow()
            val maxInterstitialAd = maxInterstitialAdSaver.ad
            if (biddingInterstitialAdData != null && biddingInterstitialAdData.isAdReadyToShow()) {
                // resetAppLeft is called right before each show effect, and this pattern repeats
                // in showBiddingAd and showMaxAd.
                watchdogAdManager.resetAppLeft()
                getListener()?.showLabel(InterstitialStore.Effect.ShowInterstitialBiddingAd(biddingInterstitialAdData))
            } else if (maxInterstitialAd != null
                && maxInterstitialAd.isReady
                && geoEdgeInterstitialController.shouldShowAd(maxInterstitialAd)
            ) {
                watchdogAdManager.resetAppLeft()
                getListener()?.showLabel(InterstitialStore.Effect.ShowInterstitialMaxAd(maxInterstitialAd))
            } else {
                // NoOp is sent so the store still gets an answer when neither saved ad can be
                // shown.
                getListener()?.showLabel(InterstitialStore.Effect.NoOp)
            }
        }
    }

    private fun getOpenedTypeFromIntent(activity: Activity) =
        activity.intent.getStringExtra("mobi.garlavel.interstitial.separatedActivity.APP_OPENED_TYPE")

    private fun requestMaxAdWithLifecycle(
        getState: () -> InterstitialStore.State,
        bannerAdController: BannerAdController,
        activity: Activity,
        lifecycle: Lifecycle,
    ) {
        // Drops any earlier initialization subscription so that a repeated attachBanner does not
        // start two MAX requests.
        disposables.clear()
        val data = adData
        // The floor comes from the adData snapshot read here, while the AdData handed to
        // requestMaxAd is read from the field again when initialization succeeds.
        val dynamicFloor = data?.dynamicCpmFloor
        Logger.log("maxInitializer get initialization")
        val initObservable = SdkInitManager.instance.ensureSDK(
            sdk = SdkInitManager.AdNetwork.APPLOVIN,
            initExtras = createBundle {
                put(
                    AppLovinSdkInitializer.sdkKeyExtra,
                    maxInterstitialSeparatedActivityConfig.sdkKey
                )
            }
        ).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        val disposable = initObservable.subscribe(
            {
                Logger.log("start max requestAd")
                requestMaxAd(activity, lifecycle, getState, bannerAdController, dynamicFloor, adData)
            },
            {
                // Initialization failure is reported twice, as a soft assertion and as
                // AdFailedToLoad, so the screen does not wait for a load that never starts.
                SoftAssertions.fail("Max not init on interstitial controller")
                getListener()?.showMessage(
                    InterstitialStore.Event.AdFailedToLoad("IMax not init on interstitial controller")
                )
            }
        )
        disposable.addTo(disposables)
    }

    private suspend fun loadBiddingAd(
        activity: Activity,
        data: AdData,
        getState: () -> InterstitialStore.State
    ) {
        // The new ad is stored in the field before loading, because showBiddingAd checks readiness
        // through biddingAd when AdLoaded arrives.
        val biddingAd = brareRoManager.createBiddingAd(data)
        this.biddingAd = biddingAd
        val eventHandler = InterstitialEventHandler { event ->
            onBiddingAdEvent(data, biddingAd, getState, event)
        }
        // Event collection is launched in scope2 before the load call, so cancelling scope2 from a
        // terminal event also ends the collection.
        scope2.launch {
            brareRoManager.collectEvents(
                ad = biddingAd,
                externalEventHandler = eventHandler,
                adData = data,
                appOpenedType = getOpenedTypeFromIntent(activity),
                placement = { "on_start" }
            )
        }
        // Running the load in scope2's context ties it to the same cancellation as the event
        // collection.
        withContext(scope2.coroutineContext) {
            brareRoManager.loadAd(
                biddingAd = biddingAd,
                activity = activity,
                adBidData = data,
            )
        }
    }

    private fun onBiddingAdEvent(
        data: AdData,
        biddingAd: InterstitialBiddingAd,
        getState: () -> InterstitialStore.State,
        event: AdEvent
    ) {
        Logger.log("Bidding ad: event = $event")
        // AdClosed, AdFailedToLoad and AdFailedToShow are terminal: each invalidates the ad and
        // cancels scope2, which stops collection and any load still running; events not listed are
        // ignored.
        when (event) {
            AdEvent.AdClosed -> {
                Logger.log("Bidding ad closed ${data.adUnitId}")
                biddingAd.invalidate()
                scope2.coroutineContext.cancel()
                // Closing and failing to show block the app-left watchdog, and an impression
                // unblocks it; the MAX listener follows the same pattern.
                watchdogAdManager.blockAppLeft()
                getListener()?.showLabel(InterstitialStore.Effect.NoOp)
            }
            is AdEvent.AdFailedToLoad -> {
                Logger.log("Bidding ad load failed ${data.adUnitId}")
                completeProgress("onAdFailedToLoadBiddingAd")
                biddingAd.invalidate()
                scope2.coroutineContext.cancel()
                getListener()?.showMessage(
                    InterstitialStore.Event.AdFailedToLoad(event.errorMsg)
                )
            }
            AdEvent.AdFailedToShow -> {
                Logger.log("Bidding ad onAdFailedToShow ${data.adUnitId}")
                completeProgress("onAdFailedToShowBiddingAd")
                biddingAd.invalidate()
                scope2.coroutineContext.cancel()
                getListener()?.showMessage(
                    InterstitialStore.Event.AdFailedToShow()
                )
            }
            AdEvent.AdImpression -> {
                Logger.log("Bidding ad showed ${data.adUnitId}")
                watchdogAdManager.unblockAppLeft()
                // Clears the saved bidding ad at impression, so prepareAd cannot offer the same ad
                // a second time.
                biddingInterstitialAdSaver.saveAd(null)
                // AdDismissed and ScreenClosed are both sent on impression, which is the same pair
                // the MAX path sends in onAdDisplayed.
                getListener()?.showMessage(InterstitialStore.Event.AdDismissed)
                getListener()?.showMessage(InterstitialStore.Event.ScreenClosed)
            }
            AdEvent.AdLoaded -> {
                Logger.log("Bidding ad loaded ${data.adUnitId}")
                completeProgress("onAdLoadedBiddingAd")
                // State is read at load time, so the show decision uses the current loading-screen
                // flag.
                val state = getState()
                showBiddingAd(state, bannerAdController)
            }
            else -> {}
        }
    }

    private fun requestMaxAd(
        activity: Activity,
        lifecycle: Lifecycle,
        getState: () -> InterstitialStore.State,
        bannerAdController: BannerAdController,
        dynamicCpmFloor: Double?,
        data: AdData?,
    ) {
        try {
            val adUnitId = maxInterstitialSeparatedActivityConfig.adUnitId
            // The extra parameter is set on the process-wide SDK settings, and it only takes
            // effect when disableB2b is set; every ad is muted.
            val sdk = AppLovinSdk.getInstance(activity).apply {
                if (maxInterstitialSeparatedActivityConfig.disableB2b) {
                    settings.setExtraParameter("disable_b2b_ad_unit_ids", maxInterstitialSeparatedActivityConfig.adUnitId)
                }
                settings.isMuted = true
            }
            maxAd = MaxInterstitialAd(adUnitId, sdk, activity)
        } catch (e: Exception) {
            // A creation error is recorded as a load timeout for "on_start"; the timeout is then
            // cancelled and progress is completed, so the failure is reported only once.
            fullscreenAdAnalytics.get().trackAdLoadTimeout(
                "on_start",
                "interstitial",
                e.message
            )
            timeoutJob?.cancel()
            completeProgress("error while create request")
            getListener()?.showMessage(InterstitialStore.Event.AdFailedToLoad(e.message))
        }
        // This block attaches listeners to whatever maxAd now holds; it is skipped when maxAd is
        // null.
        maxAd?.let { interstitialAd ->

            var waterfallInfo: MaxAdWaterfallInfo? = null

            val adListener = object : MaxAdListener {
                override fun onAdDisplayFailed(
                    maxAd: MaxAd,
                    error: MaxError
                ) {
                    Logger.log("Max interstitial ad: onAdFailedToShowFullScreenContent, adError = $error")
                    SoftAssertions.fail("MaxInterstitial onAdFailedToShowFullScreenContent error: ${error.message}")
                    // A display failure blocks app-left tracking and sends AdFailedToShow with the
                    // full error text.
                    watchdogAdManager.blockAppLeft()
                    getListener()?.showMessage(
                        InterstitialStore.Event.AdFailedToShow(error.toString())
                    )
                }

                override fun onAdHidden(ad: MaxAd) {
                    Logger.log("Max interstitial ad: viewed and closed")
                    watchdogAdManager.blockAppLeft()
                    // Clears the saved MAX ad after it closes, so prepareAd will not pick up an ad
                    // that was already used.
                    maxInterstitialAdSaver.saveAd(null)
                    getListener()?.showLabel(InterstitialStore.Effect.NoOp)
                }

                override fun onAdLoaded(ad: MaxAd) {
                    Logger.log("max interstitial ad loaded: ${ad.waterfall?.networkResponses}")
                    // If the timeout job has already completed (it ran out or was cancelled), this
                    // result comes too late and is dropped; otherwise the bidding fallback started
                    // by showInterstitial and this callback would both drive the screen.
                    if (timeoutJob?.isCompleted == true) {
                        return
                    }
                    completeProgress("onAdLoaded")
                    // Cancelling the timeout here stops showInterstitial from destroying this loaded
                    // ad and switching to the bidding ad.
                    timeoutJob?.cancel()
                    Logger.log("timeoutJob cancel")
                    waterfallInfo = ad.waterfall   // save waterfall info from onAdLoaded callback
                    ApplovinUtils.logWaterfall(waterfallInfo, AdType.INTERSTITIAL)
                    // onBidDismissed is called only when bid data exists; this load path then goes
                    // on to show the MAX ad instead of the bidding ad.
                    if (data != null) {
                        brareRoControllerV3.onBidDismissed()
                    }
                    // Ad state is reported only for an ad that is ready; the isBidding flag comes
                    // from the network response that loaded.
                    if (interstitialAd.isReady) {
                        val networkName = ad.waterfall?.loadedAd?.networkName
                        val creativeId = ad.creativeId
                        val isBidding = ad.waterfall?.networkResponses?.findLoaded()?.isBidding == true
                        geoEdgeInterstitialController.reportAdState(interstitialAd, networkName, creativeId, isBidding, "on_start")
                    }
                    // Each failed network response with a positive latency is tracked, even though
                    // the overall load succeeded. For example, failures taking 80 ms and 0 ms
                    // produce only the 80 ms event.
                    ad.waterfall?.networkResponses
                        ?.filter { info -> info.error != null && info.latencyMillis > 0 }
                        ?.forEach { info ->
                            fullscreenAdAnalytics.get().trackAdDisplayLatency(
                                isMaxMediation = true,
                                adPlacement = "on_start",
                                type = "interstitial",
                                errorMessage = info.error?.message.toString(),
                                adapterName = info.mediatedNetwork.name,
                                isCustomBidding = info.isBidding,
                                tookMs = info.latencyMillis,
                            )
                        }
                    fullscreenAdAnalytics.get().apply {
                        trackAdLoaded(
                            adPlacement = "on_start",
                            adapterName = ad.waterfall?.loadedAd?.networkName,
                            latency = ad.waterfall?.loadedAd?.waterfall?.latencyMillis,
                            type = "interstitial",
                            adId = ad.creativeId,
                            isCustomBidding = ad.waterfall?.networkResponses?.findLoaded()?.isBidding == true,
                            isMaxMediation = true,
                        )
                    }
                    // Progress is set to 100, then the ad is shown after half a second; state is
                    // read after the delay so the loading-screen check uses the current value.
                    getListener()?.showLabel(InterstitialStore.Effect.SetProgress(currentProgressState = 100))

                    scope.launch {
                        delay(500)
                        val state = getState()
                        showMaxAd(state, bannerAdController)
                    }
                }

                override fun onAdClicked(ad: MaxAd) {
                    // Clicks are counted once per creative: the first click on creative "c1" is
                    // tracked and "c1" is added to tappedList, and later clicks on it are ignored.
                    // A null creativeId becomes the key "null".
                    if (!getState().tappedList.contains(ad.creativeId.toString())) {
                        Logger.log("Max interstitial ad: clicked")
                        fullscreenAdAnalytics.get().apply {
                            trackAdTapped(
                                adPlacement = "on_start",
                                adapterName = ad.waterfall?.loadedAd?.networkName,
                                type = "interstitial",
                                adId = ad.creativeId,
                                isMaxMediation = true,
                                isCustomBidding = ad.waterfall?.networkResponses?.findLoaded()?.isBidding == true,
                            )
                        }
                        getListener()?.showMessage(
                            InterstitialStore.Event.AddAdToTappedList(ad.creativeId.toString())
                        )
                    }
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    Logger.log("Max interstitial ad: showed")
                    // This is the MAX counterpart of the bidding AdImpression branch: it unblocks
                    // app-left and sends AdDismissed and ScreenClosed, then records the view as
                    // "realtime_load".
                    watchdogAdManager.unblockAppLeft()
                    getListener()?.showMessage(InterstitialStore.Event.AdDismissed)
                    getListener()?.showMessage(InterstitialStore.Event.ScreenClosed)
                    fullscreenAdAnalytics.get().apply {
                        trackAdViewed(
                            adPlacement = "on_start",
                            adapterName = ad.waterfall?.loadedAd?.networkName,
                            type = "interstitial",
                            adId = ad.creativeId,
                            isMaxMediation = true,
                            viewedType = "realtime_load",
                            appOpened = getOpenedTypeFromIntent(activity),
                            isCustomBidding = ad.waterfall?.networkResponses?.findLoaded()?.isBidding == true,
                        )
                    }
                }

                override fun onAdLoadFailed(
                    adUnitId: String,
                    error: MaxError
                ) {
                    Logger.log("max ad interstitial failed to load: ${error.message}")
                    // Like onAdLoaded, this callback ignores a result that arrives after the
                    // timeout has already completed.
                    if (timeoutJob?.isCompleted == true) {
                        return
                    }
                    timeoutJob?.cancel()
                    Logger.log("Max timeoutJob cancel")
                    ApplovinUtils.logWaterfall(error.waterfall, AdType.INTERSTITIAL)
                    // Only the first failed response with a positive latency is tracked here. For
                    // example, failures of 120 ms, 0 ms and 300 ms filter to the 120 ms and 300 ms
                    // responses, and take(1) keeps only the 120 ms one.
                    val filteredNetworkResponses = error.waterfall?.networkResponses.orEmpty()
                        .filter { info -> info.error != null && info.latencyMillis > 0 }
                    filteredNetworkResponses
                        .take(1)
                        .forEach { info ->
                            fullscreenAdAnalytics.get().trackAdDisplayLatency(
                                isMaxMediation = true,
                                adPlacement = "on_start",
                                type = "interstitial",
                                errorMessage = info.error?.message.toString(),
                                adapterName = info.mediatedNetwork.name,
                                isCustomBidding = info.isBidding,
                                tookMs = info.latencyMillis,
                            )
                        }
                    // In the same example, the last response, the 300 ms one, supplies the latency
                    // and adapter name for the failure analytics or for the fallback latency
                    // event.
                    val latestNetworkResponse = error.waterfall?.networkResponses?.lastOrNull()
                    // With no bid data there is no fallback: the load is reported as failed, and
                    // progress is completed half a second after reaching 100.
                    if (data == null) {
                        getListener()?.showLabel(InterstitialStore.Effect.SetProgress(currentProgressState = 100))
                        scope.launch {
                            delay(500)
                            completeProgress("onAdFailedToLoad")
                            fullscreenAdAnalytics.get().trackAdLoadFailed(
                                adPlacement = "on_start",
                                errorInfo = error.toString(),
                                errorInfoMessage = error.message,
                                type = "interstitial",
                                lastRequestLatencyMs = latestNetworkResponse?.latencyMillis,
                                adapterName = latestNetworkResponse?.mediatedNetwork?.name,
                                isMaxMediation = true,
                                isCustomBidding = latestNetworkResponse?.isBidding == true,
                            )
                            getListener()?.showMessage(
                                InterstitialStore.Event.AdFailedToLoad(error.toString())
                            )
                        }
                    } else {
                        if (latestNetworkResponse != null) {
                            fullscreenAdAnalytics.get().trackAdDisplayLatency(
                                isMaxMediation = true,
                                adPlacement = "on_start",
                                type = "interstitial",
                                errorMessage = latestNetworkResponse.error?.message.toString(),
                                adapterName = latestNetworkResponse.mediatedNetwork.name,
                                isCustomBidding = latestNetworkResponse.isBidding,
                                tookMs = latestNetworkResponse.latencyMillis,
                            )
                        }
                        // With bid data, the MAX failure goes to the bidding ad, and later results
                        // come through onBiddingAdEvent.
                        scope.launch {
                            loadBiddingAd(activity, data, getState)
                        }
                    }
                }
            }

            // The geoEdgeInterstitialController may wrap adListener; when it returns null, the
            // plain adListener is installed.
            val listener = geoEdgeInterstitialController.createAdListener(
                placement = "on_start",
                adLoadedWaterfall = { waterfallInfo },
                ad = interstitialAd,
                maxAdListener = adListener,
                lifecycle = lifecycle
            )
            interstitialAd.setListener(listener ?: adListener)
            // Every paid event is tracked as revenue; precision is always sent as null.
            interstitialAd.setRevenueListener { ad ->
                Logger.log("Max interstitial ad: onPaidEvent")
                fullscreenAdAnalytics.get().apply {
                    trackAdRevenue(
                        adPlacement = "on_start",
                        adValue = ad.revenue,
                        adValuePrecisionType = null,
                        adapterName = ad.waterfall?.loadedAd?.networkName,
                        type = "interstitial",
                        isCustomBidding = ad.waterfall?.networkResponses?.findLoaded()?.isBidding == true,
                        isMaxMediation = true,
                    )
                }
            }
        }
        Logger.log("Max interstitial ad: start max loading")
        // The floor is rounded by roundCpm and then multiplied by 1000. For example, a rounded
        // 1.25 becomes "1250.0"; a null floor skips the parameter.
        val value = dynamicCpmFloor.roundCpm()?.times(other = 1000.0)?.toString()
        if (value != null) {
            maxAd?.setExtraParameter("jC7Fp", value)
            ApplovinUtils.logDynamicFloor(value, AdType.INTERSTITIAL)
        }
        // The load is started last, after the listeners and the optional floor are set, so no
        // callback can arrive before its handler is attached.
        maxAd?.loadAd()
    }

    private fun showBiddingAd(state: InterstitialStore.State, bannerAdController: BannerAdController?) {
        val ad = biddingAd
        if (ad != null && ad.isAdReadyToShow()) {
            // The ready ad is saved and AdLoaded is sent even when the loading screen is not up
            // yet; prepareAd can then show it later from the saver.
            biddingInterstitialAdSaver.saveAd(ad)
            getListener()?.showMessage(InterstitialStore.Event.AdLoaded)
            if (state.isLoadingScreenIsShowed) {
                bannerAdController?.setVisibility(View.GONE)
                watchdogAdManager.resetAppLeft()
                // This reads the field again instead of using the local ad.
                getListener()?.showLabel(InterstitialStore.Effect.ShowInterstitialBiddingAd(biddingAd!!))
            }
        } else {
            // A bidding ad that reports loaded but is not ready is treated as a show failure.
            getListener()?.showMessage(InterstitialStore.Event.AdFailedToShow())
        }
    }

    private fun showMaxAd(state: InterstitialStore.State, bannerAdController: BannerAdController) {
        val ad = maxAd
        // The banner is hidden and the ad is saved before the show checks; when any check fails,
        // the saved ad stays available to prepareAd.
        bannerAdController.setVisibility(View.GONE)
        getListener()?.showMessage(InterstitialStore.Event.AdLoaded)
        maxInterstitialAdSaver.saveAd(ad)
        // Showing needs a non-null ad, the loading screen to be up, isReady, and approval from
        // geoEdgeInterstitialController; all four must hold.
        if (ad != null && state.isLoadingScreenIsShowed && ad.isReady && geoEdgeInterstitialController.shouldShowAd(ad)) {
            watchdogAdManager.resetAppLeft()
            getListener()?.showLabel(InterstitialStore.Effect.ShowInterstitialMaxAd(ad))
        }
    }
}
