/*
 * Declares the webview store's contract. Intents come in, the processor turns them into actions,
 * and the reducer applies those actions to a serializable state.
 */
package torvenia.store

import app.store.StoreHandle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

interface TorveNiaStore : StoreHandle<TorveNiaStore.Intent2, TorveNiaStore.State, Unit> {

    sealed class Intent2 {
        data object HandleWebviewLoaded : Intent2()
        data object HandleWebviewFailed : Intent2()
        data object StartWebviewLoading : Intent2()
    }

    sealed class Action {
        data object ProgressStarted : Action()
        data object ProgressFinished : Action()
        data object ErrorOccurred : Action()
    }

    /**
     * The reducer never changes url, so it keeps the value given when the state is created.
     */
    @Serializable
    @SerialName("co.telralio.torvenia.domain.store.TorveNiaStore.State")
    data class State(
        val url: String,
        val isInProgress: Boolean,
        val errorOccurred: Boolean,
    )
}
