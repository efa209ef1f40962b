package debug

import javax.inject.Inject
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A helper class for triggering a WebView crash when an ad is shown.
 */
class WebViewCrasher @Inject constructor() {

    /**
     * Triggers a WebView crash of the given type.
     */
    fun triggerWebViewCrash(webViewCrashType: WebViewCrashSettings.CrashType2, activity: Activity) {
        // NONE reaches else and does nothing.
        when (webViewCrashType) {
            // The client returns true from onRenderProcessGone, so the renderer crash leaves the
            // app running.
            WebViewCrashSettings.CrashType2.WITH_RECOVERING ->
                WebView(activity).apply {
                    webViewClient = RenderCrashWebViewClient()
                    loadUrl("chrome://crash") // Crash the WebView without app crash
                }

            // No client handles the renderer crash, so the app process goes down with it.
            WebViewCrashSettings.CrashType2.WITHOUT_RECOVERING ->
                WebView(activity).loadUrl("chrome://crash")

            WebViewCrashSettings.CrashType2.WITHOUT_RECOVERING_DELAYED -> {
                val crashWebView = { WebView(activity).loadUrl("chrome://crash") }
                // Runs on the main thread 3000 ms later; the activity stays referenced until then.
                Handler(Looper.getMainLooper()).postDelayed(crashWebView, 3000)
            }

            else -> Unit
        }
    }

    private class RenderCrashWebViewClient : WebViewClient() {

        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail?
        ) =
            // Returning true keeps the app alive when the WebView renderer crashes; the WebView is not recovered.
            true
    }

    private companion object
}
