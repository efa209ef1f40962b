/*
 * Drives an interstitial shown on start as an MVI executor. Dismiss and Reset signals start SDK
 * initialization and privacy observation, while user Actions attach a banner, record a click or
 * prepare an ad. Initialization marks the fullscreen ad as showing and routes loader callbacks
 * into dispatch and publish. A coroutine then waits for the SDK and the loader before it shows the
 * ad and observes the store's loading state. Moving that state to LOAD_AD is what dispatches
 * AdShown, so the reducer's initialized flag depends on this order.
 */
package app.interstitial2

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import ads.sdkinit.StateStore
import ads.state.AdStateProvider
import app.activityresult.InitializationRunner
import app.ads.nativead2.BannerAdController
import kotlinx.coroutines.rx3.asFlow
import ads.fullscreen.FullscreenAdShowingManager
import app.interstitial2.InterstitialStore.Action
import app.interstitial2.InterstitialStore.Effect
import app.interstitial2.InterstitialStore.Event
import app.interstitial2.InterstitialStore.Signal
import app.interstitial2.InterstitialStore.State
import app.interstitial3.InterstitialLoader
import app.logging.Logger
import mvi.BaseExecutor
import app.privacy.PrivacyController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.snackbar.MessageDisplay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class InterstitialExecutor(
    dispatchersProvider: AdStateProvider,
    private val privacyController: PrivacyController,
    private val adOnStartLoader: InterstitialLoader,
    private val bannerAdController: BannerAdController,
    private val activity: Activity,
    private val lifecycle: Lifecycle,
    adInitializer: InitializationRunner,
    private val fullscreenAdShowingManager: FullscreenAdShowingManager,
    isNeedSdkInitToBackgroundThread: Boolean
) :
    BaseExecutor<Action, Signal,
            State, Event, Effect>(mainContext = dispatchersProvider.fallbackState) {
    /**
     * Holds the SDK init state, starting at INITIALIZATION with empty extras; initializeSdk awaits
     * its getInitDone before showing anything.
     */
    private val interstitialStore = StateStore(
        initializer = adInitializer,
        initialState = LoadingState.INITIALIZATION,
        initializationExtras = Bundle.EMPTY,
        isNeedSdkInitToBackgroundThread = isNeedSdkInitToBackgroundThread
    )

    /**
     * Kept in one field so that the instance passed to observeForever is this exact observer;
     * every LoadingState change is forwarded to onLoadingStateChanged.
     */
    private var stateLiveData = Observer<LoadingState> { newLoadingState ->
        onLoadingStateChanged(newLoadingState = newLoadingState)
    }


    /**
     * Set as the loader's listener, so loader events become reducer messages and loader effects
     * become published labels.
     */
    private val executorCallback = object : MessageDisplay {

        override fun showMessage(message: Event) {
            dispatch(message = message)
        }

        override fun showLabel(label: Effect) {
            publish(label = label)
        }

    }

    private fun initializeSdk() {
        fullscreenAdShowingManager.setShowing(showing = true)
        adOnStartLoader.setListener(listener = executorCallback)
        Logger.info("main interstitial Initializer run initialization")
        // Dispatched before the coroutine waits, so the reducer sets isInProgress to true while
        // the ad is still pending.
        dispatch(message = Event.InitCompleted)

        scope.launch {
            // Wait for the SDK initialization and the loader before showing
            interstitialStore.getInitDone().await()

            adOnStartLoader.awaitShown()

            adOnStartLoader.show(
                activity = activity,
                getState = this@InterstitialExecutor::state
            )
            adOnStartLoader.startProgressTicker()

            // Observation begins only after the ad is shown; an INITIALIZATION value delivered
            // here is ignored, and the LOAD_AD dispatch below triggers AdShown.
            interstitialStore.getLiveState().observeForever(stateLiveData)

            interstitialStore.dispatchState(newState = LoadingState.LOAD_AD)
        }
    }

    private fun onLoadingStateChanged(newLoadingState: LoadingState) {
        when (newLoadingState) {
            LoadingState.INITIALIZATION -> {
                // Nothing to do while initializing
            }

            LoadingState.LOAD_AD -> {
                // The reducer turns AdShown into initialized = true.
                dispatch(message = Event.AdShown)
            }
        }
    }

    private fun subscribePrivacyState() {
        // Emissions are moved to the main scheduler before conversion, so the checks and effect
        // run there. The state the screen opens with is skipped: only a consent given while it
        // shows (its privacy dialog) closes it, not one a user gave at an earlier start.
        privacyController.getPrivacyState().skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .asFlow()
            .onEach { privacyInfo ->
                if (privacyInfo.ccpaConsent?.accepted == true
                    && privacyInfo.isReady()
                    && privacyInfo.blocked.not()
                ) {
                    Logger.info("close screen by privacy dialog")
                    adOnStartLoader.completeProgress("privacy dialog shown")
                    // The flow is never stopped, so this runs again for each later qualifying
                    // privacy state.
                    publish(label = Effect.NoOp)
                }
            }
            .launchIn(scope)
    }

    /**
     * InitializeAdsAction sends Dismiss before Reset, so initialization starts before privacy
     * changes are observed.
     */
    override fun executeAction(action: Signal) {
        when (action) {
            Signal.Dismiss -> {
                initializeSdk()
            }

            Signal.Reset -> {
                subscribePrivacyState()
            }
        }
    }

    override fun executeIntent(intent: Action) {
        when (intent) {
            Action.LoadAd -> {
                // The loader gets a state getter rather than a snapshot, so each read sees the
                // executor's current state.
                adOnStartLoader.attachBanner(
                    getState = this@InterstitialExecutor::state,
                    bannerAdController = bannerAdController,
                    activity = activity,
                    lifecycle = lifecycle
                )
            }

            // The reducer sets isLoadingScreenIsShowed to false.
            Action.ShowAd -> dispatch(message = Event.AdClicked)
            Action.ResetState -> {
                // ScreenShown is dispatched before prepareAd, which reads state through the same
                // getter.
                dispatch(message = Event.ScreenShown)

                adOnStartLoader.prepareAd(
                    state = this@InterstitialExecutor::state,
                    activity = activity
                )
            }
        }

    }

    /**
     * With only two values, INITIALIZATION does nothing on change and LOAD_AD dispatches AdShown.
     */
    private enum class LoadingState {
        INITIALIZATION, LOAD_AD
    }


}
