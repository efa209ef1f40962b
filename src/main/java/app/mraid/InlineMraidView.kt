/*
 * Inline MRAID view that puts its web view on a transparent background across the whole frame, and
 * tells the load listener the ad failed when there is no web view.
 */
package app.mraid

import android.content.Context
import android.graphics.Color
import android.webkit.WebView
import android.widget.FrameLayout
import app.banner.ErrorListener
import app.banner.LoadListener

class InlineMraidView(
    context: Context,
    html: String?,
    supportedNativeFeatures: ArrayList<String>,
    listener: LoadListener?,
    errorListener: ErrorListener?
) : MraidView(context, html, false, supportedNativeFeatures, listener, errorListener, false) {

    init {
        val webView = webView

        webView?.let {
            it.setBackgroundColor(Color.TRANSPARENT)
            // Both -1 values are MATCH_PARENT, so the web view covers the full width and height.
            addView(webView, FrameLayout.LayoutParams(-1, -1))
        } ?: run {
            listener?.onAdFailed()
        }
    }

    override fun onPageLoaded(webView: WebView?) {
        setState(2)
        super.onPageLoaded(webView)
    }
}
