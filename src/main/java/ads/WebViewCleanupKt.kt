/*
 * Tears down a WebView by detaching its interface, clients and parent, stopping loading, loading a
 * blank page, then pausing and destroying it; it must not be used afterwards.
 */
package ads

import android.webkit.WebView
import app.androidutil.AndroidVersion
import views.ViewUtils

fun WebView.cleanUpWebView() {
    removeJavascriptInterface("Android")
    webChromeClient = null
    ViewUtils.removeFromParent(this)
    removeAllViews()
    stopLoading()
    // The render process client API exists only on Android Q and later.
    if (AndroidVersion.isQOrHigher()) {
        setWebViewRenderProcessClient(null)
    }
    loadUrl("about:blank")
    onPause()
    destroy()
}
