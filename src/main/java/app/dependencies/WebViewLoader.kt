/*
 * Loads a URL into an untyped web view, optionally with extra HTTP headers.
 */
package app.dependencies

interface WebViewLoader {
    fun loadUrl(webView: Any?, url: String?, additionalHttpHeaders: Map<String, String>?)
}
