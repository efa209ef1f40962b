/*
 * Folds the executor's Results into a new State copy for the boost activation screen, and each
 * branch changes only the fields it names.
 */
package app.boost.activation

import app.boost.activation.LansaRaStore.Result
import app.boost.activation.LansaRaStore.State
import app.store.Reducer

object LansaRaReducer : Reducer<State, Result> {
    override fun State.reduce(result: Result): State =
        when (result) {
            is Result.BalanceProgress -> copy(
                inBalanceProgress = result.inBalanceProgress,
                balanceErrorOccurred = if (!result.inBalanceProgress) {
                    balanceErrorOccurred
                } else {
                    false
                },
            )

            is Result.ActivateProgress -> copy(inActivateProgress = result.inActivateProgress)

            is Result.CurrentBoostCountLoaded -> copy(
                currentBoostCount = result.currentBoostCount,
                switcherCount = if (result.currentBoostCount > 0) 1 else 0,
            )

            Result.CurrentBoostCountLoadFailed -> copy(
                balanceErrorOccurred = true,
                inBalanceProgress = false,
            )

            Result.SwitchCountIncreased -> copy(switcherCount = switcherCount + 1)
            Result.SwitchCountDecreased -> copy(switcherCount = switcherCount - 1)
        }
}
