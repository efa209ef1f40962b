package com.miteza.webview

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import java.util.WeakHashMap

/**
 * Brings web views back after their renderer was lost: the page last loaded into a view through
 * [remember] is kept (weakly, per view), and [loadIf] loads it again into a view that shows no page
 * any more. The app switches the handling on and off with [configure] from its experiment settings.
 */
object WebViewTerminationHandler {

    private class Page(val url: String, val headers: Map<String, String>)

    @Volatile private var allowed = false
    @Volatile private var restartEnabled = false
    @Volatile private var reloadEnabled = false
    @Volatile private var recoveryEnabled = false
    @Volatile private var skipEnabled = false

    private val pages = WeakHashMap<WebView, Page>()
    private val mainThread by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun configure(allowed: Boolean, restart: Boolean, reload: Boolean, recovery: Boolean, skip: Boolean) {
        this.allowed = allowed
        restartEnabled = restart
        reloadEnabled = reload
        recoveryEnabled = recovery
        skipEnabled = skip
    }

    /** Notes the page [webView] is about to load, so it can be loaded again; nothing while not allowed. */
    @JvmStatic
    fun remember(webView: WebView, url: String, headers: Map<String, String>) {
        if (!allowed) return
        synchronized(pages) { pages[webView] = Page(url, HashMap(headers)) }
    }

    /**
     * Looks through [view] and its children for remembered web views that lost their page and loads
     * it again, on the main thread (callers may be on a background one). With skip on, a view
     * that still shows a page is left alone even when its renderer was restarted.
     */
    @JvmStatic
    fun loadIf(view: View) {
        if (!allowed || !(reloadEnabled || recoveryEnabled || restartEnabled)) return
        mainThread.post { reloadLost(view) }
    }

    private fun reloadLost(view: View) {
        if (view is WebView) {
            val page = synchronized(pages) { pages[view] } ?: return
            val shown = view.url
            if (shown.isNullOrEmpty() || shown == "about:blank" || !skipEnabled && shown != page.url) {
                view.loadUrl(page.url, page.headers)
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) reloadLost(view.getChildAt(i))
        }
    }
}
