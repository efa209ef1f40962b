/*
 * Declares the state and events of a web game screen shown through an MVI view. The Model says
 * whether the progress indicator, web content and retry controls are visible. ProgressStatus pairs
 * the indicator's visibility with the URL to load. Actions cover page loads and failures, retry
 * and back taps, and events reported by the game page.
 */
package webgame

import iq.MviView

interface WebGameContract : MviView<WebGameContract.Model, WebGameContract.Action> {
    data class Model(
        val progressStatus: ProgressStatus,
        val isWebViewVisible: Boolean,
        val isRetryVisible: Boolean
    )

    sealed class Action {
        data class WebViewLoaded(val url: String?) : Action()
        /**
         * Every field defaults to null, so each failure source fills in only the details it has.
         */
        data class WebViewFailed(
            val url: String? = null,
            val code: String? = null,
            val text: String? = null,
            val description: String? = null
        ) : Action()
        data object RetryTapped : Action()
        data object OnBackClicked : Action()
        data class OnGameOpened(val gameId: String) : Action()
        data class OnGameError(val gameId: String, val url: String?, val text: String?) : Action()
        data class OnGameBackTapped(val gameId: String, val gameTime: Long) : Action()
        data class OnGameRestartTapped(val gameId: String, val gameTime: Long) : Action()
    }

    data class ProgressStatus(
        val isProgressVisible: Boolean,
        val url: String
    )
}
