/*
 * Loads a URL with extra HTTP headers into a web view passed as an untyped object.
 */
package survey

interface SurveyWebViewLoader {
    fun loadUrl(webView: Any?, url: String?, additionalHttpHeaders: Map<String?, String?>?)
}
