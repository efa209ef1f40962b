/*
 * Rotates banner ads inside one FrameLayout, driving an AdStateSource controller through the
 * states IDLE, LOADING, LOADED and FAILED. Banner events come back through
 * ForwardingBannerAdListener into the onBanner* methods. These methods hold or release bids, show
 * a loaded ad, and schedule the next rotation or retry on a main-looper handler. Each load first
 * waits for an ad-block status check in a coroutine. viewState gates all work: while it is PAUSED,
 * nothing is shown or loaded, and pauseAd drops every pending handler callback. onStartRotation
 * must run before any ad loads, because the view starts out PAUSED.
 */
package co.`milavia`.bricks.ads.in_house_mediation

import ads.analytics2.AdManager
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.logging.SoftAssertions
import ads.banner.BannerAdView
import ads.banner.ExtendedBannerListener
import app.ads.bidding.BrareRoHandle
import com.miteza.adapter.BaseBannerAd
import com.miteza.base_ad.getBidPersistentId
import contentmapping.ContentMappingProvider
import ads.state.AdStateProvider
import ads.factory.BannerAdViewFactory
import handler.WeakHandler
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.logging.Logger
import params.BannerViewParams
import app.prebid.PixalatePrebidController
import ads.banner3.AdDebugOverlay
import ads.banner3.ScreenState
import logging.PrivacyLogger
import ads.waterfall2.WaterfallSource
import ads.bidding.banner.BannerWaterfactory

@SuppressLint("ViewConstructor")
class InHouseRotationAdView(
    activity: Activity,
    private val bannerBrareRoController: BrareRoHandle,
    private val bannerAdAdViewListener: ExtendedBannerListener,
    private val bannerViewParams: BannerViewParams,
    private val bannerAdManagerBase: AdManager,
    private val waterfallRepository: WaterfallSource,
    private val bannerWaterfallFactory: BannerWaterfactory,
    private val contentMappingProvider: ContentMappingProvider,
    private val pixalatePrebidController: PixalatePrebidController,
    private val coroutinesDispatchersProvider: AdStateProvider,
) : FrameLayout(activity) {
    /**
     * One shared Runnable instance lets removeCallbacks cancel exactly the pending rotation before
     * a new one is posted.
     */
    private val rotateRunnable = Runnable { rotate() }
    private val handler = WeakHandler(Looper.getMainLooper())
    private val bannersDebugViewLazy = lazy {
        if (bannerViewParams.isDebugOverlayEnabled) {
            AdDebugOverlay(-1)
        } else {
            null
        }
    }
    private val bannersDebugViewViewController by bannersDebugViewLazy

    /**
     * These start as PAUSED, 0 and false in the init block below. That block must stay above the
     * controller property, because Kotlin runs initializers in textual order.
     */
    private var viewState: ScreenState
    /**
     * Both timestamps come from SystemClock.elapsedRealtime, so they are comparable with each
     * other and with the current time.
     */
    private var lastShowedTime: Long
    private var pauseTime: Long = 0
    private var goesToBackground: Boolean
    /**
     * Runs the ad-block status requests started by tryLoadNextAd. destroy cancels it.
     */
    private val scope = CoroutineScope(coroutinesDispatchersProvider.fallbackState)
    private val rotationRateMillis: Long
        get() = bannerViewParams.rotationRateMillis

    init {
        viewState = ScreenState.PAUSED
        lastShowedTime = 0
        goesToBackground = false
    }

    /**
     * createMiteZaView adds the BannerAdView as a child and attaches the forwarding listener
     * before the controller wraps it.
     */
    private val controller = createController(createMiteZaView(activity))

    /**
     * This must follow the controller property, because a debug overlay exists only when
     * bannerViewParams enables it.
     */
    init {
        bannersDebugViewViewController?.addBanner(
            this,
            controller
        )
    }

    /**
     * The flag survives until onResumeAd. While it is true, a resume rotates immediately instead
     * of waiting out the current ad's remaining time.
     */
    fun onBackgroundStateChanged(goesToBackground: Boolean) {
        this.goesToBackground = goesToBackground
        pauseAd()
    }

    fun onResumeAd() {
        Logger.debug("onResumeAd")
        resumeAd()
        goesToBackground = false
    }

    /**
     * Calling this again while STARTED does nothing. After a resume, viewState is RESUMED, so a
     * second call does a full reset and a fresh load.
     */
    fun onStartRotation() {
        Logger.debug("Start banner ads rotation")
        if (viewState === ScreenState.STARTED) {
            return
        }
        viewState = ScreenState.STARTED
        resetAd()
        controller.setStarted(true)
        controller.resumeView()
        tryLoadNextAd()
    }

    fun onBannerBlocked(
        banner: BannerAdView,
        baseAd: BaseBannerAd?,
    ) {
        rotate()
    }

    fun onBannerClicked(banner: BannerAdView) {
        rotateWithDelay(RETRY_DELAY_MILLIS)
    }

    fun onBannerCollapsed(banner: BannerAdView) {
        resumeAd()
    }

    fun onBannerExpanded(banner: BannerAdView) {
        onBackgroundStateChanged(true)
    }

    fun onBannerLoadFailed(
        banner: BannerAdView,
        baseAd: BaseBannerAd?,
    ) {
        Logger.debug("onAdLoadFailed")
        // With a null base ad, as when the block check fails, the controller's fallback ad data
        // decides which bid to release.
        val data = baseAd?.adData ?: controller.getFallbackAdData()
        if (data != null && data.hasBid()) {
            bannerBrareRoController.releaseBid(data.getBidPersistentId())
        }
        controller.setState("FAILED")
        if (isPaused) {
            return
        }
        // A retry delay of zero or less reloads immediately. Otherwise the reload waits for the
        // delay. Without retry, the ad is cleared and a full rotation period passes before rotate
        // runs again.
        if (controller.isRetryEnabled()) {
            if (bannerViewParams.retryDelayMillis <= 0) {
                tryLoadNextAd()
            } else {
                handler.postDelayed(
                    { tryLoadNextAd() },
                    bannerViewParams.retryDelayMillis
                )
            }
        } else {
            controller.clearAd()
            handler.removeCallbacks(rotateRunnable)
            handler.postDelayed(rotateRunnable, rotationRateMillis)
        }
    }

    fun onBannerViewFailed(
        banner: BannerAdView,
        baseAd: BaseBannerAd?,
    ) {
        Logger.debug("onAdViewFailed")
        // This mirrors onBannerLoadFailed step for step.
        val data = baseAd?.adData ?: controller.getFallbackAdData()
        if (data != null && data.hasBid()) {
            bannerBrareRoController.releaseBid(data.getBidPersistentId())
        }
        controller.setState("FAILED")
        if (isPaused) {
            return
        }
        if (controller.isRetryEnabled()) {
            if (bannerViewParams.retryDelayMillis <= 0) {
                tryLoadNextAd()
            } else {
                handler.postDelayed(
                    { tryLoadNextAd() },
                    bannerViewParams.retryDelayMillis
                )
            }
        } else {
            controller.clearAd()
            handler.removeCallbacks(rotateRunnable)
            handler.postDelayed(rotateRunnable, rotationRateMillis)
        }
    }

    fun onBannerLoaded(
        banner: BannerAdView,
        baseAd: BaseBannerAd?,
    ) {
        Logger.debug("onAdLoaded")
        // A load callback that arrives when no load was started is reported and ignored.
        if (!controller.isLoading) {
            SoftAssertions.fail("MiteZa controller must be initialized")
            return
        }
        val data = baseAd?.adData ?: controller.getFallbackAdData()
        // A loaded ad with a bid keeps that bid held until it fails. A loaded ad without a bid
        // clears any held bid.
        if (data != null && data.hasBid()) {
            bannerBrareRoController.holdBid(data.getBidPersistentId())
        } else {
            bannerBrareRoController.clearBid()
        }
        controller.setState("LOADED")
        controller.clearAd()
        // If controller.isAdLoaded is true, the new ad waits for the rest of the rotation period,
        // measured from lastShowedTime. Otherwise it is shown at once and another load begins.
        if (controller.isAdLoaded) {
            scheduleNextRotation(SystemClock.elapsedRealtime() - lastShowedTime)
        } else {
            if (isPaused) {
                return
            }
            showNextAd()
            tryLoadNextAd()
        }
    }

    fun onNetworkFailed(baseAd: BaseBannerAd?) {
        Logger.debug("onNetworkFailed")
        reportNetworkAdError(baseAd)
    }

    fun onNetworkTimed(baseAd: BaseBannerAd?) {
        Logger.debug("onNetworkTimed")
        reportNetworkAdError(baseAd)
    }

    /**
     * This only releases the bid of an in-flight load. The controller state is left untouched.
     */
    private fun reportNetworkAdError(baseAd: BaseBannerAd?) {
        if (!controller.isLoading) {
            Logger.warn("MiteZa controller not loading, wrong timeout")
            return
        }

        val data = baseAd?.adData ?: controller.getFallbackAdData()
        if (data != null && data.hasBid()) {
            bannerBrareRoController.releaseBid(data.getBidPersistentId())
        }
    }

    private val isPaused: Boolean
        get() = viewState === ScreenState.PAUSED

    /**
     * Coroutines are cancelled first, so a pending block-status callback cannot start a load on
     * the released controller.
     */
    fun destroy() {
        scope.coroutineContext.cancel()
        PrivacyLogger.tag("AdsB").debug("destroy $this")
        resetAd()
        controller.release()
        bannersDebugViewViewController?.removeAll()
    }

    private fun pauseAd() {
        Logger.debug("InHouseRotationAdView: pauseAd(), isPaused already: $isPaused")
        if (isPaused) {
            return
        }
        // pauseTime is read by resumeAd both for the pause timeout and for the time the ad was
        // shown before pausing.
        pauseTime = SystemClock.elapsedRealtime()
        viewState = ScreenState.PAUSED
        handler.removeCallbacksAndMessages(null)
        controller.pauseView()
    }

    private fun resetAd() {
        // Pending rotations and retries are dropped first, so none of them can run against the
        // cleared controller and bid state.
        handler.removeCallbacksAndMessages(null)
        bannerBrareRoController.reset()
        controller.setAdAllowed(false)
        controller.bannerView.stopVisibilityTracking()
        controller.clearAd()
        controller.clearBanner()
        controller.setState("IDLE")
    }

    private fun resumeAd() {
        Logger.debug("InHouseRotationAdView: resumeAd(), isPaused: $isPaused")
        if (viewState !== ScreenState.PAUSED) {
            return
        }
        viewState = ScreenState.RESUMED
        controller.resumeView()
        val pausedTime = SystemClock.elapsedRealtime() - pauseTime

        // Example: with pauseTimeoutMillis 60000 and a 90000 ms pause, everything is reset and a
        // fresh ad loads. A pauseTime of 0 means no pause was recorded, so that case skips the
        // timeout.
        when {
            (bannerViewParams.pauseTimeoutMillis != 0L)
                    && (pauseTime > 0)
                    && (pausedTime > bannerViewParams.pauseTimeoutMillis) -> {
                resetAd()
                controller.resumeView()
                tryLoadNextAd()
            }

            // Only the time shown before the pause counts. Example: rate 30000, shown 10000 ms
            // before pausing, so the next rotation comes 20000 ms after resume.
            controller.isAdLoaded
                    && !goesToBackground ->
                scheduleNextRotation(pauseTime - lastShowedTime)

            else -> rotate()
        }
    }

    private fun rotate() {
        Logger.debug("rotateController")
        if (isPaused) {
            Logger.debug("return by pause")
            return
        }

        // A LOADED state means a loaded ad is waiting. It is shown first, and then a new load is
        // attempted, which proceeds only if the controller is idle, failed or shown.
        val isAdLoaded = controller.getState() == "LOADED"
        if (isAdLoaded && controller.isAdLoaded) {
            controller.bannerView.startVisibilityTracking()
            controller.setState("IDLE")
        }
        if (isAdLoaded) {
            showNextAd()
        }
        tryLoadNextAd()
    }

    private fun rotateWithDelay(delay: Long) {
        Logger.debug("rotateWithDelay")
        handler.removeCallbacks(rotateRunnable)
        handler.postDelayed(rotateRunnable, delay)
    }

    /**
     * The ad waiting in the secondary adapter becomes the displayed ad. The next rotation is then
     * scheduled a full period ahead, and the show time is recorded.
     */
    private fun showNextAd() {
        Logger.debug("Going to show next ad, isPaused: $isPaused")
        if (isPaused) {
            Logger.debug("return by pause")
            return;
        }

        val ad = controller
            .bannerView
            .secondaryAdAdapter
            ?.loadedAd as? BaseBannerAd

        controller.bannerView.updateAd(ad)
        controller.setAdAllowed(true)
        controller.setState("IDLE")
        rotateWithDelay(rotationRateMillis)
        lastShowedTime = SystemClock.elapsedRealtime()
    }

    private fun tryLoadNextAd() {
        Logger.debug(
            "Trying to start new banner ad loading," +
                    " canLoadAd = " + canLoadAd(controller)
        )
        // The check runs again inside onAllowed, because a pause or another load may change the
        // state while the block status is pending.
        if (!canLoadAd(controller)) {
            return
        }

        scope.launch {
            pixalatePrebidController.requestAdBlockStatus(
                onBlocked = {
                    onBannerLoadFailed(
                        controller.bannerView,
                        null
                    )
                },
                onAllowed = {
                    if (canLoadAd(controller)) {
                        controller.setState("LOADING")
                        Logger.debug("Start new ad loading")
                        controller.startLoading()
                    }
                }
            )
        }
    }

    /**
     * Example: with rate 30000 and showedTime 12000, rotation comes in 18000 ms. With showedTime
     * 35000, the delay is -5000, so rotation runs immediately.
     */
    private fun scheduleNextRotation(showedTime: Long) {
        val rotationDelayInMillis = rotationRateMillis - showedTime
        Logger.debug("InHouseRotationAdView: rotationDelayInMillis = $rotationDelayInMillis")
        if (rotationDelayInMillis > 0) {
            rotateWithDelay(rotationDelayInMillis)
        } else {
            rotate()
        }
    }

    /**
     * Loading is allowed only when not paused and the controller is idle, failed or showing, which
     * stops overlapping loads.
     */
    private fun canLoadAd(baseController: AdStateSource): Boolean {
        return !isPaused && baseController.isIdleFailedOrShown
    }

    private fun createController(miteZaView: BannerAdView): AdStateSource {
        return AdStateSource(
            miteZaView,
            bannerViewParams.adParams,
            bannerBrareRoController,
            bannerAdManagerBase,
            bannersDebugViewViewController,
            waterfallRepository,
            bannerWaterfallFactory,
            contentMappingProvider,
        )
    }

    /**
     * Not calling super also stops the request from reaching any ancestor view.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Intentionally ignores disallow-intercept requests from children.
    }

    private fun createMiteZaView(activity: Activity): BannerAdView {
        val view: BannerAdView = BannerAdViewFactory.create(activity).apply {
            this.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            this.visibility = View.GONE
            // Through this listener, events from the inner view reach both the outer listener and
            // this view's onBanner* methods.
            this.setBannerAdListener(
                ForwardingBannerAdListener(
                    this@InHouseRotationAdView,
                    bannerAdAdViewListener
                )
            )
        }

        addView(view)
        return view
    }

    override fun toString(): String {
        return "RotationAdView{" +
                "bannerViewParams=" + bannerViewParams +
                ", viewState=" + viewState +
                ", lastShowedTime=" + lastShowedTime +
                ", pauseTime = " + pauseTime
    }

    companion object {
        /**
         * Used only as the rotation delay after a click.
         */
        private val RETRY_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(10)
    }

}
