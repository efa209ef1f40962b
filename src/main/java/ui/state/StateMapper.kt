/*
 * Maps survey content state to the web view model: progress shows while loading, retry shows on
 * error, and the web view shows only when neither is set.
 */
package ui.state

import app.webview.WebViewContract
import javax.inject.Inject
import survey.store.ScreenState

internal class StateMapper @Inject constructor() : (ScreenState.Content) -> WebViewContract.Model {

    /**
     * If both isLoading and isError are true, progress and retry both show and the web view stays
     * hidden.
     */
    override fun invoke(state: ScreenState.Content): WebViewContract.Model {
        return WebViewContract.Model(
            isProgressVisible = state.isLoading,
            isRetryVisible = state.isError,
            isWebViewVisible = !state.isError && !state.isLoading
        )
    }

}
