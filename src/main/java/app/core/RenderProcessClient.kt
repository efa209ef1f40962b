/*
 * Cleans up a WebView whose renderer becomes unresponsive and ignores the renderer becoming
 * responsive again.
 */
package app.core

import ads.cleanUpWebView
import android.webkit.WebView
import android.webkit.WebViewRenderProcess
import android.webkit.WebViewRenderProcessClient

class RenderProcessClient : WebViewRenderProcessClient() {

    override fun onRenderProcessResponsive(
        view: WebView,
        renderProcess: WebViewRenderProcess?
    ) = Unit

    override fun onRenderProcessUnresponsive(
        view: WebView,
        renderProcess: WebViewRenderProcess?
    ) {
        view.cleanUpWebView()
    }
}
