package app.webview.recovery

import android.webkit.WebView
import com.miteza.webview.WebViewTerminationHandler

/**
 * The one way the features (surveys, content pages) load a page into a web view: the page is noted
 * with the termination handler first, so a view whose renderer dies gets it back.
 */
object WebViewRecovery {

    /**
     * [webView] comes untyped from the features' loader interfaces; anything but a WebView, or no
     * url, is ignored, and headers without a name or a value are left out.
     */
    @JvmStatic
    fun loadUrl(webView: Any?, url: String?, headers: Map<out String?, String?>?) {
        val view = webView as? WebView ?: return
        if (url == null) return
        val given = buildMap {
            headers?.forEach { (name, value) -> if (name != null && value != null) put(name, value) }
        }
        WebViewTerminationHandler.remember(view, url, given)
        view.loadUrl(url, given)
    }
}
