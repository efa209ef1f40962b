package app.webview.recovery

import android.webkit.WebView
import com.miteza.webview.WebViewTerminationHandler

/**
 * The one way the features (surveys, content pages) load a page into a web view: the page is noted
 * with the termination handler first, so a view whose renderer dies gets it back.
 */
object WebViewRecovery {

    /** [webView] comes untyped from the features' loader interfaces; anything but a WebView is ignored. */
    @JvmStatic
    fun loadUrl(webView: Any, url: String, headers: Map<String, String>) {
        val view = webView as? WebView ?: return
        WebViewTerminationHandler.remember(view, url, headers)
        view.loadUrl(url, headers)
    }
}
