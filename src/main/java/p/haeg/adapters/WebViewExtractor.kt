/*
 * Finds an ad's WebView on a coroutine and emits it, or null, to the request's jsWrapperFlow. Only
 * one extraction runs at a time: while job is set, new requests are only kept as pendingParams. A
 * failed extraction clears job and replays the latest pending request. A successful one leaves job
 * set, so later calls just record pendingParams until cancel() clears both fields. For an
 * Activity, the decor view's root is scanned first, with reflection via PlayerReflector as the
 * fallback.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import p60.h3_2

internal class WebViewExtractor {

    @Volatile
    private var job: Job? = null

    // Latest request received while an extraction was running; retried after a failed extraction
    @Volatile
    private var pendingParams: WebViewExtractionRequest? = null

    fun extract(params: WebViewExtractionRequest) {
        job?.let { runningJob ->
            synchronized(runningJob) {
                pendingParams = params
            }
            return
        }
        // A fresh start drops any stale pending request.
        pendingParams = null

        job = params.coroutineScope.launch(params.extractorDispatcher) {
            val startTime = System.currentTimeMillis()
            val webView = if (params.adRef.get() is Activity) {
                val activity = params.adRef.get() as Activity
                WebViewFinder.findView(activity.window.decorView.rootView)
                    ?: fetchWebView(params)
            } else {
                fetchWebView(params)
            }

            // The callback sees the result, null included, on the extractor dispatcher, before the
            // flow emission.
            params.resultCallback?.invoke(webView)

            if (webView == null) {
                handleExtractionFailure(params, startTime)
            } else {
                handleExtractionSuccess(params, webView)
            }
        }
    }

    private suspend fun fetchWebView(params: WebViewExtractionRequest) =
        h3_2.e(2000L) {
            PlayerReflector.reflect(params.reflectionId, WebView::class.java, params.adRef.get(), params.md)
        }

    private suspend fun handleExtractionSuccess(params: WebViewExtractionRequest, webView: WebView) {
        withContext(params.callbackDispatcher) {
            params.jsWrapperFlow.emit(webView)
        }
    }

    private suspend fun handleExtractionFailure(params: WebViewExtractionRequest, startTime: Long) {
        // Cleared before the replay, otherwise extract would only store the request again as
        // pending.
        job = null
        params.adRef.get()?.let { adObject ->
            logExtractionFailure(
                adObject,
                params.md,
                params.adNetworkClass,
                params.functionName,
                System.currentTimeMillis() - startTime
            )
        }
        // The replay is launched before null is emitted for the failed request.
        pendingParams?.let { pendingParams ->
            extract(pendingParams)
        }
        withContext(params.callbackDispatcher) {
            params.jsWrapperFlow.emit(null)
        }
    }

    fun logExtractionFailure(
        from: Any,
        md: Int,
        adNetworkClass: Class<*>,
        functionName: String,
        duration: Long
    ) {
        // The duration is the wall-clock milliseconds since the extraction coroutine began.
        ErrorLogger2.log(
            type = ErrorType.WEBVIEW_MISSING,
            tag = "WV",
            message = "Can not extract WebView with MD[$md] from ${if (from is Activity) "Activity" else "Ad object"} for ${adNetworkClass.simpleName} in $functionName and it took ${duration}ms"
        )
    }

    fun cancel() {
        // Cancels any running extraction; no emission follows for a cancelled request.
        job?.cancel()
        job = null
        pendingParams = null
    }
}
