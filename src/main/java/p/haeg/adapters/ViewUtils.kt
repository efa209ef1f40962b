package p.haeg.adapters

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView

/** Finds the WebView an HTML or MRAID creative is rendered in, inside an ad's view or the activity showing it. */
object ViewUtils {
    /** The first WebView met depth-first under [source] (a View, or an Activity's window); null when none. */
    fun findWebView(source: Any?): WebView? = when (source) {
        is Activity -> source.window?.peekDecorView()?.let { findWebView(it) }
        is WebView -> source
        is ViewGroup -> (0 until source.childCount).firstNotNullOfOrNull { findWebView(source.getChildAt(it)) }
        else -> null
    }
}
