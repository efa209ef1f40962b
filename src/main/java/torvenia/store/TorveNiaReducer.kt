/*
 * Turns each store action into a copy of the state, changing only the progress and error flags.
 */
package torvenia.store

import app.store.Reducer

object TorveNiaReducer : Reducer<TorveNiaStore.State, TorveNiaStore.Action> {
    override fun TorveNiaStore.State.reduce(msg: TorveNiaStore.Action): TorveNiaStore.State {
        // ProgressFinished keeps errorOccurred as it was, so only ProgressStarted clears an
        // earlier error.
        return when (msg) {
            is TorveNiaStore.Action.ProgressStarted -> copy(isInProgress = true, errorOccurred = false)
            is TorveNiaStore.Action.ProgressFinished -> copy(isInProgress = false)
            is TorveNiaStore.Action.ErrorOccurred -> copy(isInProgress = false, errorOccurred = true)
        }
    }
}
