package ui.state

import app.webview.WebViewContract
import screen.ScreenState

internal class StateMapper : (ScreenState.Content) -> WebViewContract.Model {

    override fun invoke(state: ScreenState.Content): WebViewContract.Model {
        // The web view shows only when neither loading nor error is set.
        return WebViewContract.Model(
            isLoading = state.isLoading,
            isError = state.isError,
            showWebView = !state.isError && !state.isLoading
        )
    }

}
