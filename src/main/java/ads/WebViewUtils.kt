/*
 * Configures and tears down WebViews. configureWebView turns off caching and zoom, and sets the
 * layer type from a flag shared by all calls; setHardwareAccelerationEnabled changes that flag
 * only for later configurations. The root-based helpers act on the WebView that ViewFinder finds
 * under a view and do nothing when none is found.
 */
package ads

import ads2.ViewFinder
import ads2.ViewLayerHelper
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

object WebViewUtils {

    /**
     * Read only inside configureWebView, so changing it does not affect WebViews that are already
     * configured.
     */
    private var hardwareAccelerated: Boolean = true

    @JvmStatic
    fun destroyWebView(webView: WebView) {
        // The client is detached and history and cache are cleared before destroy, because the
        // WebView cannot be used once destroyed.
        webView.webChromeClient = null
        webView.clearHistory()

        // NOTE: clears RAM cache, if you pass true, it will also clear the DISK cache.
        webView.clearCache(false)

        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.destroy()
    }

    @JvmStatic
    fun disableHardwareLayer(root: View?) {
        ViewFinder.findViewOfType(root, WebView::class.java)?.let { ViewLayerHelper.setHardwareLayer(it, false) }
    }

    @JvmStatic
    fun resumeWebView(webView: WebView) = webView.onResume()

    @JvmStatic
    fun resumeWebViewIn(root: View?) {
        ViewFinder.findViewOfType(root, WebView::class.java)?.onResume()
    }

    @JvmStatic
    fun configureWebView(webView: WebView?) {
        // With a null webView every step does nothing.
        configureCache(webView)
        configureSettings(webView)
        applyLayerType(webView, hardwareAccelerated)
    }

    fun setHardwareAccelerationEnabled(enabled: Boolean) {
        hardwareAccelerated = enabled
    }

    private fun configureCache(webView: WebView?) {
        val settings = webView?.settings ?: return
        settings.databaseEnabled = false
        // LOAD_NO_CACHE makes every load go to the network instead of any cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    private fun configureSettings(webView: WebView?) {
        val settings = webView?.settings ?: return
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    }

    private fun applyLayerType(webView: WebView?, hardware: Boolean) {
        webView?.setLayerType(
            if (hardware) View.LAYER_TYPE_HARDWARE
            else View.LAYER_TYPE_SOFTWARE,
            null
        )
    }

}
