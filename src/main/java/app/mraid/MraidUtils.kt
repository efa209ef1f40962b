/*
 * Small helpers shared by the MRAID views: turning orientation and visibility codes into readable
 * names, and running JavaScript in a web view while dropping its result.
 */
package app.mraid

import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.webkit.WebView

object MraidUtils {

    fun ignoreJsResult(result: String) {}

    /**
     * Any code outside the three listed, such as reverse landscape, maps to "UNKNOWN".
     */
    fun orientationName(orientation: Int): String {
        var name = "UNKNOWN"
        when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> name = "LANDSCAPE"
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> name = "PORTRAIT"
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED -> name = "UNSPECIFIED"
        }
        return name
    }

    fun evaluateJs(webView: WebView?, js: String?) {
        // Does nothing for a null web view or a null or empty script; the script's result goes to
        // ignoreJsResult and is dropped.
        if (webView != null && !TextUtils.isEmpty(js)) {
            webView.evaluateJavascript(js!!) { s -> ignoreJsResult(s) }
        }
    }

    fun visibilityName(visibility: Int): String {
        var name = "UNKNOWN"
        when (visibility) {
            View.VISIBLE -> name = "VISIBLE"
            View.INVISIBLE -> name = "INVISIBLE"
            View.GONE -> name = "GONE"
        }
        return name
    }
}
