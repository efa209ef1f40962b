/*
 * Listens for ad events. Each time an SDK ad is reported shown, it triggers a WebView crash of the
 * configured type in the held activity. It then resets the type to NONE, so later shown ads pass
 * NONE.
 */
package ads.debug

import ads.analytics2.AdAnalyticData
import ads.analytics2.AdEventListener
import ads.analytics2.AdManager
import android.app.Activity
import debug.WebViewCrashSettings
import debug.WebViewCrasher
import javax.inject.Inject

class DebugAnalyticsHandler @Inject constructor(
    private val activity: Activity,
    private val debugParams: WebViewCrashSettings,
    private val adManager: AdManager,
    private val webViewCrashAdManager: WebViewCrasher,
) : AdEventListener {

    override fun onShownSdk(adAnalyticData: AdAnalyticData) {
        webViewCrashAdManager.triggerWebViewCrash(
            webViewCrashType = debugParams.crashType,
            activity = activity
        )
        debugParams.crashType = WebViewCrashSettings.CrashType2.NONE
    }
}
