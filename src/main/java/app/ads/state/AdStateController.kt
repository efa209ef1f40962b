package app.ads.state

import ads.action.ActionKind
import ads.action.AdAction
import app.ads6.AdController
import app.ads.tracking.AdTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AdStateController : AdController {
    private var isSuspended = false
    private var isPaused = false
    /**
     * Starts as NoAction, so collectors see NoAction until a report or reload arrives. Assigning a
     * value equal to the current one does not notify collectors.
     */
    private val stateFlow = MutableStateFlow<AdAction>(AdAction.NoAction)
    private val trackerAction: AdTracker = AdTracker()

    override fun setEnabled(state: Boolean) {
        isPaused = state
    }
    override fun isLoading(): Boolean = isPaused

    /**
     * The tracker is reset before Reload is emitted, so collectors reacting to Reload see a
     * cleared tracker.
     */
    override fun reload() {
        trackerAction.reset()
        stateFlow.value = AdAction.AdsViewed(ActionKind.Reload)
    }

    override fun show() {
        isSuspended = true
    }

    override fun close() {
        isSuspended = false
    }

    override fun dismiss() {
        stateFlow.value = AdAction.NoAction
    }

    override fun getStateFlow(): StateFlow<AdAction> = stateFlow

    override fun reportActionClicked(actionClicked: AdAction.ActionClicked) {
        trackerAction.trackInterClick(actionClicked)
        // A new ActionClicked is emitted carrying only the reported kind.
        stateFlow.value = AdAction.ActionClicked(actionClicked.actionType)
    }

    override fun reportViewedAds(viewedAds: AdAction.AdsViewed) {
        trackerAction.trackInterImpression(viewedAds)
        stateFlow.value = AdAction.AdsViewed(viewedAds.actionType)
    }

    override fun isAvailable() = isSuspended

    /**
     * Clears tracker observer state, then emits the click's kind as a DoingDefaultContentAction.
     */
    override fun setActionState(actionState: AdAction.ActionClicked) {
        trackerAction.clearObserverState()
        stateFlow.value = AdAction.DoingDefaultContentAction(actionState.actionType)
    }
}
