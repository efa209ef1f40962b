/*
 * Maps each webview intent onto exactly one store action. Starting a load emits ProgressStarted, a
 * loaded page emits ProgressFinished, and a failed page emits ErrorOccurred. The reducer turns
 * these actions into state.
 */
package torvenia.store

import ads.state.AdStateProvider
import mvi.BaseExecutor

/**
 * Runs its work on dispatchersProvider.fallbackState.
 */
class TorveNiaProcessor(
    dispatchersProvider: AdStateProvider,
) : BaseExecutor<
    TorveNiaStore.Intent2,
    Unit,
    TorveNiaStore.State,
    TorveNiaStore.Action,
    Unit
>(mainContext = dispatchersProvider.fallbackState) {

    override fun handleIntent(intent: TorveNiaStore.Intent2) {
        // The when covers every subclass of the sealed Intent2, so adding an intent without
        // mapping it here fails compilation.
        when (intent) {
            is TorveNiaStore.Intent2.HandleWebviewLoaded -> emit(TorveNiaStore.Action.ProgressFinished)
            is TorveNiaStore.Intent2.HandleWebviewFailed -> emit(TorveNiaStore.Action.ErrorOccurred)
            is TorveNiaStore.Intent2.StartWebviewLoading -> emit(TorveNiaStore.Action.ProgressStarted)
        }
    }
}
