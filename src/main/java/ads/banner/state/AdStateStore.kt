/*
 * Turns dispatched ad actions into one UI state. dispatch pushes each action into a subject;
 * bindStreams, run once from init, splits that stream by action class, maps each action to exactly
 * one AdChange, merges the changes and folds them with reduce from a default AdUiState. Each new
 * distinct state is cached in state and re-emitted on stateStream.
 */
package ads.banner.state

import javax.inject.Inject
import app.activityresult.subscribeObservable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class AdStateStore @Inject constructor() {

    /**
     * PublishSubject keeps no history, so actions dispatched before bindStreams has subscribed
     * would be lost; init runs it first.
     */
    private val events = PublishSubject.create<AdState>()
    private val states = PublishSubject.create<AdUiState>()
    /**
     * Wraps reduce as a function value so it can be handed to scan.
     */
    private val reducer: (AdUiState, AdChange) -> AdUiState = { state, action -> reduce(state, action) }

    /**
     * Mirrors the latest emitted state, starting from a default AdUiState; only the doOnNext in
     * bindStreams writes it.
     */
    var state: AdUiState = AdUiState()
        private set

    init {
        bindStreams()
    }

    /**
     * Replays nothing, so a late subscriber sees only future states and should read state for the
     * current one.
     */
    val stateStream: Observable<AdUiState> get() = states

    /**
     * An action whose class matches none of the ofType filters in bindStreams produces no change
     * and is dropped.
     */
    fun dispatch(action: AdState) {
        events.onNext(action)
    }

    /**
     * The when is an expression over a sealed class, so adding an AdChange subtype will not
     * compile until it gets a branch here. Each branch changes only the named fields of the copy;
     * for example, Failed then Clicked leaves isRewardedVideoAdShowed true and
     * isRewardedVideoAdShowing false.
     */
    private fun reduce(state: AdUiState, change: AdChange): AdUiState {
        return when (change) {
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

            AdChange.Clicked -> state.copy(
                isRewardedVideoAdShowed = true,
                isRewardedVideoAdShowing = false
            )
            AdChange.Hidden -> state.copy(
                isRewardedVideoAdShowed = false,
                isRewardedVideoAdShowing = false
            )
            AdChange.Failed -> state.copy(
                isRewardedVideoAdShowed = false,
                isRewardedVideoAdShowing = true
            )

            AdChange.Reset -> state.copy(isFullscreenVideoAdShowed = false)
            AdChange.Dismissed -> state.copy(isFullscreenVideoAdShowed = true)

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
        // Each mapper below returns fromCallable, which emits one item and completes, so switchMap
        // yields exactly one change per action of that class.
        val started = events.ofType(ScreenStarted::class.java)
            .switchMap { startSingle(it) }
        val bannerShowed = events.ofType(BannerAdShowed::class.java)
            .switchMap { shownSingle(it) }
        val bannerLastShowed = events.ofType(BannerLastShownAdNet::class.java)
            .switchMap { lastShownNetSingle(it) }

        val nativeToggled = events.ofType(AdStateIdle::class.java)
            .switchMap { openSingle(it) }
        val nativeShowed = events.ofType(NativeAdShowed::class.java)
            .switchMap { toggleSingle(it) }
        val nativeLastShowed = events.ofType(NativeLastShownAdNet::class.java)
            .switchMap { nativeShownSingle(it) }

        val rewardedShowed = events.ofType(AdStateClosed::class.java)
            .switchMap { loadSingle(it) }
        val rewardedClicked = events.ofType(RewardedVideoAdShowed::class.java)
            .switchMap { retrySingle(it) }
        val rewardedFailed = events.ofType(FullscreenVideoAdShowed::class.java)
            .switchMap { dismissSingle(it) }

        val screenStopped = events.ofType(AdStateLoading::class.java)
            .switchMap { closeSingle(it) }
        val screenResumed = events.ofType(AdStateLoaded::class.java)
            .switchMap { clickSingle(it) }
        val screenPaused = events.ofType(AdStateFailed::class.java)
            .switchMap { refreshSingle(it) }

        val changes = Observable.mergeArray(
            started, bannerShowed, bannerLastShowed,
            nativeToggled, nativeShowed, nativeLastShowed,
            rewardedShowed, rewardedClicked, rewardedFailed,
            screenStopped, screenResumed, screenPaused
        )
        // scan emits its seed first, so the default AdUiState is published before any action
        // arrives. distinctUntilChanged compares states by equals; for example, a second
        // BannerAdShowed(true) in a row gives an equal state and is not published.
        val states = changes
            .scan(AdUiState(), reducer)
            .distinctUntilChanged()
            .doOnNext { state = it }

        // this.states names the subject field, because the local val states shadows it.
        states.subscribeObservable(onNext = { this.states.onNext(it) })
    }

    /**
     * The action's contents are not read; every ScreenStarted becomes Loading, which sets
     * isBannerAdClicked.
     */
    private fun startSingle(action: ScreenStarted) = Observable.fromCallable { startChange() }
    private fun startChange() : AdChange {
        return  AdChange.Loading
    }

    private fun shownSingle(action: BannerAdShowed) = Observable.fromCallable { shownChange(action) }
    private fun shownChange(action: BannerAdShowed): AdChange {
        return when {
            // false maps to Idle, which clears both the banner shown and clicked flags, not just
            // the shown one.
            action.isShowed -> AdChange.BannerShown
            else -> AdChange.Idle
        }
    }

    private fun lastShownNetSingle(action: BannerLastShownAdNet) =
        Observable.fromCallable { lastShownNetChange(action) }

    private fun lastShownNetChange(action: BannerLastShownAdNet): AdChange {
        // A null lastShownAdNet is passed through and overwrites any earlier value with null.
        return AdChange.BannerAdLastShowed(action.lastShownAdNet)
    }


    /**
     * AdStateIdle becomes Refreshed, which sets isNativeAdClicked to true.
     */
    private fun openSingle(action: AdStateIdle) = Observable.fromCallable { openChange() }
    private fun openChange(): AdChange{
        return AdChange.Refreshed

    }

    private fun toggleSingle(action: NativeAdShowed) = Observable.fromCallable { toggleChange(action) }
    private fun toggleChange(action: NativeAdShowed): AdChange {
        return when {
            // false maps to Cleared, which resets both native flags.
            action.showed -> AdChange.Toggled
            else -> AdChange.Cleared
        }
    }

    private fun nativeShownSingle(action: NativeLastShownAdNet) =
        Observable.fromCallable { nativeShownChange(action) }

    private fun nativeShownChange(action: NativeLastShownAdNet): AdChange {
        return AdChange.NativeAdLastShowed(action.lastShownAdNet)
    }


    /**
     * AdStateClosed becomes Failed: isRewardedVideoAdShowed false and isRewardedVideoAdShowing
     * true.
     */
    private fun loadSingle(action: AdStateClosed) = Observable.fromCallable { loadChange() }
    private fun loadChange() : AdChange {
        return  AdChange.Failed

    }

    private fun retrySingle(action: RewardedVideoAdShowed) = Observable.fromCallable { retryChange(action) }
    private fun retryChange(action: RewardedVideoAdShowed): AdChange {
        return when {
            // Clicked marks the rewarded video shown and not showing; Hidden clears both flags.
            action.showed -> AdChange.Clicked
            else -> AdChange.Hidden
        }
    }

    private fun dismissSingle(action: FullscreenVideoAdShowed) = Observable.fromCallable { dismissChange(action) }
    private fun dismissChange(action: FullscreenVideoAdShowed): AdChange {
        return when {
            // Only isFullscreenVideoAdShowed changes: Dismissed sets it, Reset clears it.
            action.showed -> AdChange.Dismissed
            else -> AdChange.Reset
        }
    }


    /**
     * Closed clears both the banner and native clicked flags at once.
     */
    private fun closeSingle(action: AdStateLoading) = Observable.fromCallable { closeChange() }
    private fun closeChange() : AdChange {
        return  AdChange.Closed
    }

    /**
     * AdStateLoaded becomes Stopped, clearing only isBannerAdClicked.
     */
    private fun clickSingle(action: AdStateLoaded) = Observable.fromCallable { clickChange() }
    private fun clickChange() : AdChange {
        return  AdChange.Stopped
    }

    /**
     * AdStateFailed becomes Paused, clearing only isNativeAdClicked.
     */
    private fun refreshSingle(action: AdStateFailed) = Observable.fromCallable { refreshChange() }
    private fun refreshChange() : AdChange {
        return  AdChange.Paused
    }
}
