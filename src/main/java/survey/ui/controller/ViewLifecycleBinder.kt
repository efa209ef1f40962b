/*
 * Contract for tying a WebViewContract to an ObserverRegistry lifecycle.
 */
package survey.ui.controller

import app.lifecycle3.ObserverRegistry
import app.webview.WebViewContract

interface ViewLifecycleBinder {
    fun bind(view: WebViewContract, lifecycle: ObserverRegistry)
}
