package app.interstitial2

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import ads.sdkinit.StateStore
import ads.state.AdStateProvider
import app.activityresult.InitializationRunner
import app.ads.nativead2.BannerAdController
import app.flow.asFlow
import app.fullscreen.FullscreenAdShowingManager
import app.interstitial2.InterstitialStore.Action
import app.interstitial2.InterstitialStore.Effect
import app.interstitial2.InterstitialStore.Event
import app.interstitial2.InterstitialStore.Signal
import app.interstitial2.InterstitialStore.State
import app.interstitial3.InterstitialLoader
import app.logging.Logger
import mvi.BaseExecutor
import app.privacy.PrivacyController
import app.rx.MainSchedulers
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
            State, Event, Effect>(fallbackState = dispatchersProvider.fallbackState) {
    private val interstitialStore = StateStore(
        adInitializer = adInitializer,
        initializationState = LoadingState.INITIALIZATION,
        savedState = Bundle.EMPTY,
        isNeedSdkInitToBackgroundThread = isNeedSdkInitToBackgroundThread
    )

    private var stateLiveData = Observer<LoadingState> { newLoadingState ->
        onLoadingStateChanged(newLoadingState = newLoadingState)
    }


    /**
     * Routes loader callbacks into this store: messages become dispatched events and labels become
     * emitted effects.
     */
    private val executorCallback = object : MessageDisplay {

        override fun showMessage(message: Event) {
            dispatch(msg = message)
        }

        override fun showLabel(label: Effect) {
            emitEffect(label = label)
        }

    }

    private fun initializeSdk() {
        fullscreenAdShowingManager.setActive(isActive = true)
        adOnStartLoader.setListener(callback = executorCallback)
        Logger.info("main interstitial Initializer run initialization")
        // InitCompleted sets isInProgress before the coroutine waits on initialization.
        dispatch(msg = Event.InitCompleted)

        // These steps run in order: SDK init, loader ready, show, ticker, then the LOAD_AD state.
        scope.launch {
            // Wait for the SDK initialization and the loader before showing
            interstitialStore.initDone.await()

            adOnStartLoader.awaitShown()

            // A function reference is passed so the loader reads the executor's current state when
            // it calls it, not a snapshot.
            adOnStartLoader.show(
                activity = activity,
                state = this@InterstitialExecutor::state
            )
            adOnStartLoader.startProgressTicker()

            // The observer is registered before LOAD_AD is dispatched so that this change reaches
            // onLoadingStateChanged. observeForever is not tied to a lifecycle.
            interstitialStore.liveState.observeForever(stateLiveData)

            interstitialStore.dispatchState(state = LoadingState.LOAD_AD)
        }
    }

    private fun onLoadingStateChanged(newLoadingState: LoadingState) {
        when (newLoadingState) {
            LoadingState.INITIALIZATION -> {
                // Nothing to do while initializing
            }

            LoadingState.LOAD_AD -> {
                // LOAD_AD becomes AdShown, which the reducer turns into initialized = true.
                dispatch(msg = Event.AdShown)
            }
        }
    }

    private fun subscribePrivacyState() {
        // Emissions are moved to the main scheduler before conversion, so the checks and effect
        // run there.
        privacyController.observePrivacyState()
            .observeOn(MainSchedulers.main())
            .asFlow()
            .onEach { privacyInfo ->
                if (privacyInfo.consentInfo?.isAllowed == true
                    && privacyInfo.isLoaded
                    && privacyInfo.blocked.not()
                ) {
                    Logger.info("close screen by privacy dialog")
                    adOnStartLoader.completeProgress("privacy dialog shown")
                    emitEffect(label = Effect.NoOp)
                }
            }
            .launchIn(scope)
    }

    override fun handleSignal(action: Signal) {
        when (action) {
            Signal.Dismiss -> {
                initializeSdk()
            }

            Signal.Reset -> {
                subscribePrivacyState()
            }
        }
    }

    override fun handleAction(intent: Action) {
        when (intent) {
            Action.LoadAd -> {
                adOnStartLoader.attachBanner(
                    state = this@InterstitialExecutor::state,
                    bannerAdController = bannerAdController,
                    activity = activity,
                    lifecycle = lifecycle
                )
            }

            // AdClicked clears isLoadingScreenIsShowed.
            Action.ShowAd -> dispatch(msg = Event.AdClicked)
            Action.ResetState -> {
                // ScreenShown is dispatched first so prepareAd sees isLoadingScreenIsShowed as
                // true.
                dispatch(msg = Event.ScreenShown)

                adOnStartLoader.prepareAd(
                    state = this@InterstitialExecutor::state,
                    activity = activity
                )
            }
        }

    }

    private enum class LoadingState {
        INITIALIZATION, LOAD_AD
    }


}
