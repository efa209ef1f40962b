/*
 * Carries what a WebView extraction needs: the scope, one dispatcher for the extraction and one
 * for the result callback, the ad object held weakly, and the class and function name to look up.
 */
package p.haeg.adapters

import android.webkit.WebView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class WebViewExtractionRequest(
    val coroutineScope: CoroutineScope,
    val extractorDispatcher: CoroutineDispatcher,
    val callbackDispatcher: CoroutineDispatcher,
    val reflectionId: AdObjectType,
    from: WeakReference<Any?>,
    val md: Int,
    val jsWrapperFlow: JsWrapperFlow,
    val adNetworkClass: Class<*>,
    val functionName: String,
    val resultCallback: ((WebView) -> Unit)?
) {
    val adRef = from

    /**
     * Convenience form that wraps a strong ad reference in a WeakReference and fills both
     * dispatchers from p60.f1_2.a(). resultCallback defaults to null.
     */
    constructor(
        coroutineScope: CoroutineScope,
        reflectionId: AdObjectType,
        from: Any,
        md: Int,
        jsWrapperFlow: JsWrapperFlow,
        adNetworkClass: Class<*>,
        functionName: String,
        resultCallback: ((WebView) -> Unit)? = null
    ) : this(
        coroutineScope = coroutineScope,
        p60.f1_2.a(),
        p60.f1_2.a(),
        reflectionId,
        WeakReference(from),
        md,
        jsWrapperFlow,
        adNetworkClass,
        functionName,
        resultCallback
    )


}
