package transformer

import torvenia.store.TorveNiaStore
import webgame.WebGameContract

/**
 * Turns the games store's state into what the web games view shows: the page while it loads or
 * has loaded, the retry button in its place once loading failed.
 */
class WebGamesStateToViewModelTransformerFunction : (TorveNiaStore.State) -> WebGameContract.Model {

    override fun invoke(state: TorveNiaStore.State): WebGameContract.Model =
        WebGameContract.Model(
            progressStatus = WebGameContract.ProgressStatus(
                isProgressVisible = state.isInProgress,
                url = state.url
            ),
            isWebViewVisible = !state.errorOccurred,
            isRetryVisible = state.errorOccurred
        )
}
