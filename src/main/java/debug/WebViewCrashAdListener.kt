/*
 * On each native ad event, fires the WebView crash chosen in WebViewCrashSettings.pendingCrashType
 * through WebViewCrasher, then resets the pending type to NONE.
 */
package debug

import android.app.Activity

import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdAdapter
import ads.nativead.model.NativeAdEventListener
import ads.nativead.model.NativeAdInfo

open class WebViewCrashAdListener(
    private val activity: Activity,
    private val debugParams: WebViewCrashSettings,
    private val webViewCrashAdManager: WebViewCrasher
) : NativeAdEventListener {

    override fun onAdEvent(
        eventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        adCreativeIdBundle: NativeAdInfo?
    ) {
        webViewCrashAdManager.triggerWebViewCrash(debugParams.pendingCrashType, activity)
        // After this reset, later events pass NONE, for which WebViewCrasher does nothing, so each
        // chosen crash fires once.
        debugParams.pendingCrashType = WebViewCrashSettings.CrashType2.NONE
    }
}
