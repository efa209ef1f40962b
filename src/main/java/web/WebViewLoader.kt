package web

import android.webkit.WebView

/**
 * Loads a page into a WebView for the screens that show one (captcha); the dependency-side
 * app.dependencies.WebViewLoader is answered by the same code, so both load alike.
 */
object WebViewLoader : app.dependencies.WebViewLoader {

    /** A missing view or an empty url loads nothing. */
    @JvmStatic
    fun loadUrl(webView: WebView?, url: String?) = loadUrl(webView, url, null)

    override fun loadUrl(webView: Any?, url: String?, additionalHttpHeaders: Map<String, String>?) {
        val view = webView as? WebView ?: return
        if (url.isNullOrEmpty()) return
        if (additionalHttpHeaders.isNullOrEmpty()) view.loadUrl(url) else view.loadUrl(url, additionalHttpHeaders)
    }
}
