/*
 * Defines the web view screen's MVI contract. The screen renders a Model of three visibility flags
 * and sends Events for page loading, taps, and content actions such as share and answer. It
 * receives Commands through dispatch, either to load a URL with headers or to close.
 */
package app.webview

import iq.MviView

interface WebViewContract : MviView<WebViewContract.Model, WebViewContract.Event> {

    sealed class Command {
        data class StartWebViewLoading(val url: String, val headers: Map<String, String>) : Command()
        data object Close : Command()
    }

    /**
     * The three flags are independent booleans, so the type itself does not stop more than one
     * from being true.
     */
    data class Model(
        val isProgressVisible: Boolean,
        val isRetryVisible: Boolean,
        val isWebViewVisible: Boolean
    )

    sealed class Event {
        data object WebViewLoaded : Event()
        data object WebViewFailed : Event()
        data object WebViewStarted : Event()
        data object OnClose : Event()
        data class OnShare(val shareLink: String?, val shareText: String?) : Event()
        data class OnAnswer(val questionIndex: Int, val answer: String, val questionType: String?) : Event()
        data object OnEnd : Event()
        data object OnRestart : Event()
        data object CloseTapped : Event()
        data object RetryTapped : Event()
    }

    /**
     * Commands go out through dispatch, while Events come back through the MviView type parameters.
     */
    fun dispatch(command: Command)
}
