/*
 * Full-screen MRAID view whose web view sits on a black background and is added with default
 * layout; the view is marked as laid out only after the superclass has handled the page load.
 */
package app.mraid

import android.content.Context
import android.graphics.Color
import android.webkit.WebView
import app.interstitial.ErrorListener
import app.interstitial.LoadListener

class InterstitialMraidView(
    context: Context,
    html: String?,
    supportedNativeFeatures: ArrayList<String>,
    listener: LoadListener?,
    errorListener: ErrorListener?
) : MraidView(context, html, true, supportedNativeFeatures, listener, errorListener, true) {

    init {
        val webView = webView
        webView?.let {
            it.setBackgroundColor(Color.BLACK)
        }

        addView(this.webView)
    }

    override fun onPageLoaded(webView: WebView?) {
        super.onPageLoaded(webView)

        isLaidOutForMraidView = true
    }

    override fun onBackPressed() {
        // Back pressed in state 1 with nothing expanded moves to state 4 before the superclass
        // handles the key; in any other case only the superclass runs.
        if (state == 1 && expandedView == null) {
            setState(4)
        }
        super.onBackPressed()
    }
}
