/*
 * Loads AdMob interstitials for the attached activity and shows one when the click controller's
 * state flow reports a clicked action, keeping a single ready ad in interstitialAd. attach starts
 * the flow collector and the SDK initializer, and each initializer emission starts a load. A load
 * first checks ad-block status, then races InterstitialAd.load against a timeout job, and any
 * failure schedules a retry with a growing delay. Showing an ad clears interstitialAd and installs
 * callbacks that log analytics, restore the banner, and either reload at once or, for AppLeft,
 * wait for the viewed event. All coroutines share the main-thread scope, which detach cancels.
 */
package app.ads.state

import javax.inject.Inject
import mobi.garlavel.di.scope.ActivityScope
import ads.adapters.AdMobHelper
import promo2.ContentAdsCriterion
import app.analytics5.AdLoadAnalytics
import android.app.Activity
import android.app.Application
import android.view.View
import androidx.collection.ArraySet
import app.logging.SoftAssertions
import app.ads.nativead2.BannerAdController
import co.briroto.x.R
import com.applovin.adview.AppLovinFullscreenActivity
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.experiments3.InterstitialAdConfig
import ads.fullscreen.FullscreenAdGate
import criterion.AppLeftKillingCriterion
import interstitialaction.InterstitialActionCriterion
import app.experiments2.ExperimentSettings
import ads.initializers.AdmobInitializer
import app.ads6.AdController
import app.ads6.AdEventListener
import app.ads6.AdHost
import app.ads6.AdStateListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.lifecycle2.ActivityLifecycleCallbacksAdapter
import ads.action.ActionKind
import ads.action.AdAction
import ads.action.AdEvent
import app.prebid.PixalatePrebidController
import io.reactivex.rxjava3.schedulers.Schedulers
import tracking.AdDisplayTracker
import tracking.AdTracker
import kotlinx.coroutines.rx3.asFlow

@ActivityScope
public class RealInterstitialInActionAdController @Inject constructor(
  experimentsHelper: ExperimentSettings,
  googleInitializer: AdmobInitializer,
  interstitialActionClickController: AdController,
  interstitialActionLoadingController: AdStateListener,
  interstitialAdAnalytics: AdLoadAnalytics,
  bannerAdController: BannerAdController,
  interstitialActionCriterion: InterstitialActionCriterion,
  appLeftKillingCriterion: AppLeftKillingCriterion,
  application: Application,
  adOnStartCooldownManager: FullscreenAdGate,
  pixalatePrebidController: PixalatePrebidController,
  adsDisableManager: ContentAdsCriterion
) : AdHost {

  private val experimentEnabled: Boolean
  private val googleInitializer: AdmobInitializer
  private val clickController: AdController
  private val loadingController: AdStateListener
  private val analytics: AdLoadAnalytics
  private val bannerAdController: BannerAdController
  private val adConfig: InterstitialAdConfig
  private val interstitialCriterion: InterstitialActionCriterion
  private val appLeftKillingCriterion: AppLeftKillingCriterion
  private val application: Application
  private val cooldownManager: FullscreenAdGate
  private val pixalatePrebidController: PixalatePrebidController
  private val adsDisableManager: ContentAdsCriterion
  private val listeners: ArraySet<AdEventListener> = ArraySet<AdEventListener>()
  /**
   * Delays in milliseconds for successive failed loads: 1 s, 3 s, 5 s, 25 s, 1 min, then 5 min for
   * every later failure until a load succeeds.
   */
  private val retryDelays = listOf(
      1000L,
      1000L * 3,
      1000L * 5,
      1000L * 5 * 5,
      1000L * 60, // One minute
      1000L * 60 * 5 // Five minutes
  )
  /**
   * Ads whose first click has already been tracked, so repeat clicks on the same ad are counted
   * once; cleared only in detach.
   */
  private val shownAds = ArrayList<InterstitialAd?>()
  private val eventTracker: AdDisplayTracker = AdDisplayTracker()
  private val errorTracker: AdTracker = AdTracker()
  private var retryJob: Job? = null
  private val activityLifecycleCallbacks = object : ActivityLifecycleCallbacksAdapter() {
    override fun onActivityResumed(activity: Activity) {
      super.onActivityResumed(activity)
      // Re-marks the fullscreen cooldown whenever a Google or AppLovin ad activity resumes while
      // an AppLeft ad is showing.
      if (adShown && (activity is AdActivity || activity is AppLovinFullscreenActivity)) {
        cooldownManager.setAdShown(true)
      }
    }

    override fun onActivityStopped(activity: Activity) {
      // Only the stop of the attached activity during an AppLeft ad counts; the AdsViewed(AppLeft)
      // branch below reads this flag to decide whether to reload.
      if (adShown && activity == activityRef?.get()) {
        activityStopped = true
      }
    }
  }
  private var loadJob: Job? = null
  private var mediationAdapter: String? = null
  /**
   * Main-thread scope shared by the flow collectors, load, timeout and retry jobs; once detach
   * cancels it, coroutines launched into it afterwards never run.
   */
  val scope: CoroutineScope = MainScope()
  private var activityStopped = false
  private var adShown = false
  private var appLeftClicked = false

  private var actionPlacement = "on_action"
  private var currentActionType: ActionKind = ActionKind.DefaultAction
  private var actionPending = false

  private var interstitialAd: InterstitialAd? = null
  private var activityRef: WeakReference<Activity>? = null

  private var loading = false
  private var retryIndex = 0

  init {
    // Decides in runInitialization whether the initializer is subscribed on the IO scheduler.
    experimentEnabled = experimentsHelper.backgroundThreadGoogleInitialization.isEnabled
    this.googleInitializer = googleInitializer
    clickController = interstitialActionClickController
    loadingController = interstitialActionLoadingController
    analytics = interstitialAdAnalytics
    adConfig = experimentsHelper.interstitialAction
    this.bannerAdController = bannerAdController
    interstitialCriterion = interstitialActionCriterion
    this.appLeftKillingCriterion = appLeftKillingCriterion
    this.application = application
    cooldownManager = adOnStartCooldownManager
    this.pixalatePrebidController = pixalatePrebidController
    this.adsDisableManager = adsDisableManager
    clickController.dismiss()
  }

  private fun observeActionState() {
    val appLeft = ActionKind.AppLeft
    // Only clicks, NoAction and the AppLeft variants of AdsViewed and DoingDefaultContentAction
    // pass; viewed events for other action kinds are dropped here.
    clickController.getStateFlow()
        .filter {
          (it is AdAction.ActionClicked ||
              it is AdAction.NoAction ||
              it == AdAction.AdsViewed(appLeft) ||
              it == AdAction.DoingDefaultContentAction(appLeft))
        }
        .onEach {
          when (it) {
            is AdAction.ActionClicked -> handleActionRequest(it)
            is AdAction.NoAction -> {
              // A loaded ad falls back to the default placement
              if (interstitialAd != null) {
                actionPlacement = "on_action"
              }
            }
            else -> {
              // Reached after onAdDismissedFullScreenContent reports AdsViewed for an AppLeft ad,
              // since onAdShowedFullScreenContent does not reload for that kind.
              if (it == AdAction.AdsViewed(appLeft)) {
                clickController.reload()
                // If the host activity was stopped while the ad showed, the AppLeft flags are
                // reset, the controller is re-enabled and a fresh ad is requested; otherwise
                // listeners are told and no load starts here.
                if (activityStopped) {
                  adShown = false
                  activityStopped = false
                  clickController.setEnabled(true)

                  loadInterstitialInternal()
                } else {
                  listeners.forEach { it.onAdEvent() }
                }
              } else if (it == AdAction.DoingDefaultContentAction(appLeft)) {
                listeners.forEach { it.onAdEvent() }
              }
            }
          }
        }.launchIn(scope)
  }

  private fun handleActionRequest(clickedAction: AdAction.ActionClicked) {
    if (adsDisableManager.isAdsEnabled()) return
    interstitialAd?.let {
      // A ready ad is shown straight away, with the placement taken from the clicked action so
      // load and show analytics use it.
      actionPending = false
      actionPlacement = placementName(clickedAction.actionType)
      currentActionType = clickedAction.actionType

      showInterstitial()
      return
    }

    // No ad is ready, so the clicked action is handed back to the click controller to proceed
    // without an interstitial.
    clickController.dismiss()
    clickController.setActionState(clickedAction)
  }

  private fun handleLoadFailed() {
    // Only one retry may be pending; a newer failure replaces the older timer.
    retryJob?.cancel()
    val retryDelay = retryDelays[retryIndex]
    loadingController.scheduleRetry(retryDelay)

    retryJob = scope.launch {
      runRetryJob(retryDelay)
    }

    // The index stops at the last entry, so after six failures in a row every retry waits five
    // minutes.
    if (retryIndex < retryDelays.size - 1) {
      retryIndex++
    }
    loading = false
    // Dropping the ad on failure stops a later click from showing a stale or half-loaded ad.
    interstitialAd = null
  }

  private suspend fun runRetryJob(retryDelay: Long) {
    errorTracker.onRetryScheduled(retryDelay)

    // coroutineScope keeps retryJob active until the delayed load has been launched, so cancelling
    // retryJob, as onAdLoaded does, also cancels the pending delay.
    coroutineScope {
      launch(Dispatchers.Main.immediate) {
        delay(retryDelay)
        loadInterstitialInternal()
      }
    }
  }

  private fun loadInterstitialInternal() {
    scope.launch {
      // The first lambda treats a failed ad-block check like a failed load, so it enters the same
      // retry schedule; the second continues to the real request.
      pixalatePrebidController.requestAdBlockStatus({
        handleLoadFailed()
      }, {
        loadInterstitialInternalImpl()
      })
    }
  }

  private fun loadInterstitialInternalImpl() {
    errorTracker.onLoadStarted(actionPlacement)
    val activity = activityRef?.get()
    // Without an activity no request is made and no retry is scheduled, so loading resumes only
    // when something else calls loadInterstitialInternal.
    if (activity == null) {
      SoftAssertions.fail("Activity is null")
      return
    }

    loading = true
    loadingController.onStateChanged(AdEvent.Loading)

    val interstitialConsent = AdMobHelper.saveCcpaConsent(activity)
    val interstitialRequest = AdMobHelper.buildAdRequest(interstitialConsent)
        .setHttpTimeoutMillis(adConfig.loadAdTimeout.toInt())
        .build()
    analytics.trackDuplicateRequest("interstitial")
    scope.launch {
      // Gives up on the request once the configured timeout has passed
      loadJob = launch {
        delay(adConfig.loadAdTimeout)
        errorTracker.onLoadTimeout(actionPlacement)
        analytics.trackAdLoadTimeout(actionPlacement, "interstitial")
        handleLoadFailed()
      }
      InterstitialAd.load(
          activity,
          adConfig.adUnit,
          interstitialRequest,
          InterstitialLoadCallback()
      )
    }
  }

  private fun runInitialization() {
    // Every item emitted by the initializer starts a load.
    googleInitializer.runInitialization().let {
      if (experimentEnabled) {
        it.subscribeOn(Schedulers.io())
      } else {
        it
      }
    }.asFlow().onEach {
      loadInterstitialInternal()
    }.launchIn(scope)
  }

  private fun showInterstitial() {
    val activity = activityRef?.get()
    // Nothing happens without both an activity and a ready ad; the caller has already checked the
    // ad.
    if (activity != null && interstitialAd != null) {
      errorTracker.onShowRequested(actionPlacement)
      bannerAdController.setBannerVisibility(View.GONE)
      interstitialAd?.apply {
        // The callback captures interstitialAd when constructed here, before the field is cleared
        // below, so its click tracking knows which ad it belongs to.
        fullScreenContentCallback = FullScreenCallback()
        onPaidEventListener = PaidEventCallback()

        show(activity)
        activity.overridePendingTransition(R.anim.slide_in_to_left_long, 0)
      }
      // Clearing the field means the same ad is never shown twice; the next click finds no ad
      // until a reload completes.
      interstitialAd = null

      if (interstitialCriterion.matchesFirst() || interstitialCriterion.matchesSecond() || interstitialCriterion.matchesThird() || interstitialCriterion.matchesFourth()) {
        clickController.dismiss()
      }
      // Later show-time events use placementName(currentActionType) because this placement is
      // reset to the default right after showing.
      actionPlacement = "on_action"
    }
  }

  public override fun attach(activity: Activity) {
    activityRef = WeakReference(activity)
    observeActionState()
    runInitialization()

    application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
  }

  public override fun isAttached(): Boolean {
    // Returns whether an AppLeft ad was clicked while the app-left criterion was enabled; attach
    // does not set it.
    return appLeftClicked
  }

  public override fun removeListener(listener: AdEventListener) {
    listeners.remove(listener)
  }

  public override fun addListener(listener: AdEventListener) {
    listeners.add(listener)
  }

  public override fun detach() {
    // Clears the click de-duplication list, stops every job and the flow collectors, and unhooks
    // the lifecycle callbacks registered in attach.
    shownAds.clear()
    scope.cancel()
    application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
    activityRef = null
  }

  fun placementName(currentActionType: ActionKind): String {
    // Used as a value, so the compiler requires a branch for each ActionKind; Share and OtherShare
    // both map to on_share, and DefaultAction and Reload to on_action.
    return when (currentActionType) {
      ActionKind.Share -> "on_share"
      ActionKind.AppLeft -> "on_app_left"
      ActionKind.OtherShare -> "on_share"
      ActionKind.InFeed -> "in_feed"
      ActionKind.DefaultAction -> "on_action"
      ActionKind.Republish -> "on_repub"
      ActionKind.Save -> "on_save"
      ActionKind.Reload -> "on_action"
    }
  }

  private inner class InterstitialLoadCallback : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
      // Results count only while the timeout job is still running; for example, with a 8000 ms
      // timeout an ad arriving at 9000 ms is ignored because the timer has already called
      // handleLoadFailed.
      if (loadJob?.isActive == true) {
        loadJob?.cancel()
        // Cancelling the retry job stops a pending retry from replacing the ad just loaded.
        retryJob?.cancel()
        mediationAdapter = ad.responseInfo.mediationAdapterClassName
        loadingController.onStateChanged(AdEvent.Loaded)

        val latencyValue = ad.responseInfo.loadedAdapterResponseInfo?.latencyMillis
        analytics.trackAdLoaded(
            actionPlacement,
            mediationAdapter,
            latencyValue,
            "interstitial",
            isCustomBidding = true
        )

        loading = false
        // A success resets the backoff, so the next failure retries after 1 s again.
        retryIndex = 0

        interstitialAd = ad
        errorTracker.onLoaded(ad, actionPlacement)
      }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
      if (loadJob?.isActive == true) {
        loadJob?.cancel()
        errorTracker.onLoadFailed(actionPlacement, adError)
        // The whole error object is logged as its string form, alongside the message and first
        // adapter's latency and class name.
        val errorCode = adError.toString()
        val errorMessage = adError.message
        val responseLatency = adError.responseInfo
            ?.adapterResponses
            ?.firstOrNull()
            ?.latencyMillis

        val adapterName = adError.responseInfo
            ?.adapterResponses
            ?.firstOrNull()
            ?.adapterClassName
        analytics.trackAdLoadFailed(
            adPlacement = actionPlacement,
            errorInfo = errorCode,
            errorInfoMessage = errorMessage,
            type = "interstitial",
            lastRequestLatencyMs = responseLatency,
            adapterName = adapterName,
            isCustomBidding = true
        )

        handleLoadFailed()
      }
    }
  }

  private inner class PaidEventCallback : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
      errorTracker.onPaidEvent(placementName(currentActionType))
      analytics.trackAdRevenue(
          adPlacement = placementName(currentActionType),
          adValue = adValue.valueMicros.toDouble(),
          adValuePrecisionType = adValue.precisionType,
          adapterName = mediationAdapter,
          type = "interstitial",
          isCustomBidding = true
      )
    }
  }

  private inner class FullScreenCallback : FullScreenContentCallback() {
    private val shownAd = interstitialAd

    override fun onAdClicked() {
      // Only the first click on each shown ad is tracked and can set appLeftClicked.
      if (!shownAds.contains(shownAd)) {
        errorTracker.onClicked(placementName(currentActionType))
        analytics.trackAdTapped(
            adPlacement = placementName(currentActionType),
            adapterName = mediationAdapter,
            type = "interstitial",
            isCustomBidding = true
        )

        if (appLeftKillingCriterion.isEnabled && currentActionType == ActionKind.AppLeft) {
          appLeftClicked = true
        }
        shownAds.add(shownAd)
      }
    }

    override fun onAdDismissedFullScreenContent() {
      bannerAdController.setBannerVisibility(View.VISIBLE)
      // Feeds the viewed event back into the click controller's flow; for AppLeft it arrives at
      // the AdsViewed branch in observeActionState.
      clickController.reportViewedAds(AdAction.AdsViewed(currentActionType))
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
      bannerAdController.setBannerVisibility(View.VISIBLE)
      // A failed show starts a new load immediately, since interstitialAd was already cleared when
      // show was called.
      loadInterstitialInternal()
      errorTracker.onShowFailed(placementName(currentActionType), error)
    }

    override fun onAdImpression() {
      errorTracker.onImpression(placementName(currentActionType))

      analytics.trackAdViewed(
          adPlacement = placementName(currentActionType),
          adapterName = mediationAdapter,
          type = "interstitial",
          isCustomBidding = true
      )
    }

    override fun onAdShowedFullScreenContent() {
      // AppLeft ads only mark the cooldown and adShown here and reload later from the flow; every
      // other kind starts loading the next ad as soon as this one is visible.
      when (currentActionType) {
        ActionKind.AppLeft -> {
          cooldownManager.setAdShown(true)
          adShown = true
        }

        else -> {
          loadInterstitialInternal()
        }
      }
      val activity = activityRef?.get()
      if (activity != null) {
        eventTracker.trackDisplay(activity, currentActionType)
      }
    }
  }
}
