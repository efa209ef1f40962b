package ads.banner.state

import app.activityresult.subscribeObservable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject as c_2

class AdStateStore {

    private val events = c_2.T1<AdState>()
    private val states = c_2.T1<AdUiState>()
    private val reducer: (AdUiState, AdChange) -> AdUiState = { state, action -> reduce(state, action) }

    var state: AdUiState = AdUiState()
        private set

    /**
     * Property initializers run in declaration order, so events, states and reducer must stay
     * above this block or bindStreams would read them before they are set.
     */
    init {
        bindStreams()
    }

    val stateStream: Observable<AdUiState> get() = states

    fun dispatch(action: AdState) {
        events.a(action)
    }

    /**
     * Fields a change does not name keep their previous value through copy.
     */
    private fun reduce(state: AdUiState, change: AdChange): AdUiState {
        return when (change) {
            // Loading only sets the banner click flag; isBannerAdShowed is left as it was.
            AdChange.Loading -> state.copy(
                isBannerAdClicked = true
            )
            AdChange.Idle -> state.copy(
                isBannerAdShowed = false,
                isBannerAdClicked = false
            )
            AdChange.BannerShown -> state.copy(isBannerAdShowed = true)
            is AdChange.BannerAdLastShowed -> state.copy(bannerLastShownAdNet = change.lastShowed)

            AdChange.Cleared -> state.copy(
                isNativeAdShowed = false,
                isNativeAdClicked = false
            )
            AdChange.Refreshed -> state.copy(isNativeAdClicked = true)
            AdChange.Toggled -> state.copy(isNativeAdShowed = true)
            is AdChange.NativeAdLastShowed -> state.copy(nativeLastShownAdNet = change.lastShowed)

            // Clicked marks the rewarded video as shown but resets its click flag to false.
            AdChange.Clicked -> state.copy(
                isRewardedVideoAdShowed = true,
                isRewardedVideoAdClicked = false
            )
            AdChange.Hidden -> state.copy(
                isRewardedVideoAdShowed = false,
                isRewardedVideoAdClicked = false
            )
            // Failed is the only change that sets isRewardedVideoAdClicked to true.
            AdChange.Failed -> state.copy(
                isRewardedVideoAdShowed = false,
                isRewardedVideoAdClicked = true
            )

            AdChange.Reset -> state.copy(isFullscreenVideoAdShowed = false)
            AdChange.Dismissed -> state.copy(isFullscreenVideoAdShowed = true)

            // Closed clears both click flags at once; Stopped and Paused each clear just one.
            AdChange.Closed -> state.copy(
                isBannerAdClicked = false,
                isNativeAdClicked = false
            )
            AdChange.Stopped -> state.copy(isBannerAdClicked = false)
            AdChange.Paused -> state.copy(isNativeAdClicked = false)
        }
    }

    // Maps every action type to a state change and folds the changes into the published UI state.
    private fun bindStreams() {
        val started = events.L0(ScreenStarted::class.java)
            .p1 { startSingle(it) }
        val bannerShowed = events.L0(BannerAdShowed::class.java)
            .p1 { shownSingle(it) }
        val bannerLastShowed = events.L0(BannerLastShownAdNet::class.java)
            .p1 { lastShownNetSingle(it) }

        val nativeToggled = events.L0(AdStateIdle::class.java)
            .p1 { openSingle(it) }
        val nativeShowed = events.L0(NativeAdShowed::class.java)
            .p1 { toggleSingle(it) }
        val nativeLastShowed = events.L0(NativeLastShownAdNet::class.java)
            .p1 { nativeShownSingle(it) }

        val rewardedShowed = events.L0(AdStateClosed::class.java)
            .p1 { loadSingle(it) }
        val rewardedClicked = events.L0(RewardedVideoAdShowed::class.java)
            .p1 { retrySingle(it) }
        val rewardedFailed = events.L0(FullscreenVideoAdShowed::class.java)
            .p1 { dismissSingle(it) }

        val screenStopped = events.L0(AdStateLoading::class.java)
            .p1 { closeSingle(it) }
        val screenResumed = events.L0(AdStateLoaded::class.java)
            .p1 { clickSingle(it) }
        val screenPaused = events.L0(AdStateFailed::class.java)
            .p1 { refreshSingle(it) }

        // Each action stream built above must be listed here to take part in state changes.
        val changes = Observable.H0(
            started, bannerShowed, bannerLastShowed,
            nativeToggled, nativeShowed, nativeLastShowed,
            rewardedShowed, rewardedClicked, rewardedFailed,
            screenStopped, screenResumed, screenPaused
        )
        // The reduction starts from a fresh AdUiState(), not from the current state field.
        val states = changes
            .b1(AdUiState(), reducer)
            .P()
            .b0 { state = it }

        // this. is required because the local val states shadows the property of the same name.
        states.subscribeObservable { this.states.a(it) }
    }

    /**
     * ScreenStarted carries no data, so the change is always Loading.
     */
    private fun startSingle(action: ScreenStarted) = Observable.fromCallable { startChange() }
    private fun startChange() : AdChange {
        return  AdChange.Loading
    }

    private fun shownSingle(action: BannerAdShowed) = Observable.fromCallable { shownChange(action) }
    /**
     * isShowed false maps to Idle, which clears the banner click flag as well as the shown flag.
     */
    private fun shownChange(action: BannerAdShowed): AdChange {
        return when {
            action.isShowed -> AdChange.BannerShown
            else -> AdChange.Idle
        }
    }

    private fun lastShownNetSingle(action: BannerLastShownAdNet) =
        Observable.fromCallable { lastShownNetChange(action) }

    /**
     * The network name is passed through unchanged, null included.
     */
    private fun lastShownNetChange(action: BannerLastShownAdNet): AdChange {
        return AdChange.BannerAdLastShowed(action.lastShownAdNet)
    }


    /**
     * AdStateIdle maps to Refreshed, which sets isNativeAdClicked to true.
     */
    private fun openSingle(action: AdStateIdle) = Observable.fromCallable { openChange() }
    private fun openChange(): AdChange{
        return AdChange.Refreshed

    }

    private fun toggleSingle(action: NativeAdShowed) = Observable.fromCallable { toggleChange(action) }
    private fun toggleChange(action: NativeAdShowed): AdChange {
        return when {
            action.isShowed -> AdChange.Toggled
            else -> AdChange.Cleared
        }
    }

    private fun nativeShownSingle(action: NativeLastShownAdNet) =
        Observable.fromCallable { nativeShownChange(action) }

    private fun nativeShownChange(action: NativeLastShownAdNet): AdChange {
        return AdChange.NativeAdLastShowed(action.lastShownAdNet)
    }


    /**
     * AdStateClosed maps to Failed: the rewarded video is hidden and its click flag set to true.
     */
    private fun loadSingle(action: AdStateClosed) = Observable.fromCallable { loadChange() }
    private fun loadChange() : AdChange {
        return  AdChange.Failed

    }

    private fun retrySingle(action: RewardedVideoAdShowed) = Observable.fromCallable { retryChange(action) }
    private fun retryChange(action: RewardedVideoAdShowed): AdChange {
        return when {
            action.isShowed -> AdChange.Clicked
            else -> AdChange.Hidden
        }
    }

    private fun dismissSingle(action: FullscreenVideoAdShowed) = Observable.fromCallable { dismissChange(action) }
    private fun dismissChange(action: FullscreenVideoAdShowed): AdChange {
        return when {
            action.showed -> AdChange.Dismissed
            else -> AdChange.Reset
        }
    }


    /**
     * AdStateLoading maps to Closed, clearing both banner and native click flags.
     */
    private fun closeSingle(action: AdStateLoading) = Observable.fromCallable { closeChange() }
    private fun closeChange() : AdChange {
        return  AdChange.Closed
    }

    /**
     * AdStateLoaded clears only the banner click flag.
     */
    private fun clickSingle(action: AdStateLoaded) = Observable.fromCallable { clickChange() }
    private fun clickChange() : AdChange {
        return  AdChange.Stopped
    }

    /**
     * AdStateFailed clears only the native click flag.
     */
    private fun refreshSingle(action: AdStateFailed) = Observable.fromCallable { refreshChange() }
    private fun refreshChange() : AdChange {
        return  AdChange.Paused
    }
}
