package boost

import app.store.Reducer
import boost.BoostPaywallStore.Result
import boost.BoostPaywallStore.State

/** Applies the boost paywall executor's results to its state, one field each. */
object BoostReducer : Reducer<State, Result> {
    override fun State.reduce(msg: Result): State = when (msg) {
        is Result.Progress -> copy(inProgress = msg.inProgress)
        is Result.BoostPostInAppsLoaded -> copy(boostPostInApps = msg.boostPostInApps)
        is Result.SelectedBoostInAppChanged -> copy(selectedBoost = msg.selectedBoost)
    }
}
