/*
 * Drives a web game screen: a WebView with a toolbar, a progress indicator and retry controls,
 * exposed as an MVI view. WebView callbacks, toolbar and retry taps and calls from the page's
 * JavaScript all become Actions through emitEvent. Incoming models go to a dispatcher that passes
 * each one to three binders, and each binder skips values that have not changed. The progress
 * binder also starts loading the URL, so a load happens only when a model turns progress on or
 * changes its status. If the render process is lost, the WebView is detached, destroyed and the
 * screen closes.
 */
package webgame

import android.annotation.SuppressLint
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.OneShotPreDrawListener
import co.telralio.torvenia.impl.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.CircularProgressIndicator
import app.androidutil.AndroidVersion
import app.androidutil.DimensUtils
import app.dependencies.WebViewLoader
import app.util2.lazyNone
import views.removeFromParent
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import binding.BinderList
import iq.BaseMviView
import iq.ModelRenderer
import lazyinit.LazyFactory

internal class WebGameView(
    private val root: View,
    private val closeScreen: () -> Unit,
    private val torveNiaWebViewGuardProxy: WebViewLoader
) : BaseMviView<WebGameContract.Model, WebGameContract.Action>(),
    WebGameContract {

    private val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)

    private val webView: WebView = root.findViewById(R.id.webview)

    /**
     * Looked up on first access rather than in the constructor.
     */
    private val progressIndicator by lazyNone {
        root.findViewById<CircularProgressIndicator>(R.id.progress)
    }

    private val retryButton by lazyNone {
        root.findViewById<ImageView>(R.id.retry_button)
    }

    private val errorText by lazyNone {
        root.findViewById<TextView>(R.id.error_text)
    }

    init {
        toolbar.setNavigationOnClickListener { onToolbarNavigate(it) }
        // Pads the toolbar by the status bar height and applies the toolbar's translation to the
        // WebView as well.
        val toolbarAdapter = Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .syncTranslationTo(webView)
            .applyToView(toolbar)
        // Pads the web content below the top system inset
        OneShotPreDrawListener.add(webView) {
            // For example, with a 48 px status bar and 8 dp equal to 16 px, the top padding
            // becomes 64 px; left, right and bottom padding stay as they were.
            val newPadding = topInset + DimensUtils.dpToPx(8)
            webView.setPadding(
                webView.paddingLeft,
                newPadding,
                webView.paddingRight,
                webView.paddingBottom
            )
        }
        // Installs the client and the JavaScript bridge during construction, so they are in place
        // before the first render can trigger a load.
        configureWebView()
        retryButton.setOnClickListener { onRetryClicked(it) }
    }

    /**
     * Read inside the pre-draw listener, once the view is being drawn. On Android R and above it
     * reads the status bar inset directly; below R it uses the stable top inset, or 24 dp when the
     * root has no window insets.
     */
    private val topInset: Int
        get() = if (AndroidVersion.isROrHigher()) {
            val insets = root.rootWindowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            insets.top
        } else {
            @Suppress("DEPRECATION")
            root.rootWindowInsets?.stableInsetTop
                ?: DimensUtils.dpToPx(24)
        }

    /**
     * Each rendered model goes to the dispatcher, which hands it to every binder.
     */
    override fun getRenderer(): ModelRenderer<WebGameContract.Model> = dispatcher

    /**
     * Every load goes through WebViewLoader rather than WebView.loadUrl; the only caller passes
     * empty headers.
     */
    private fun loadUrl(url: String, headers: Map<String, String>) {
        torveNiaWebViewGuardProxy.loadUrl(webView, url, headers)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        webView.settings.run {
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            // Skips the cache on every load, so a retry fetches the page again from the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            databaseEnabled = false
            javaScriptCanOpenWindowsAutomatically = false

            loadWithOverviewMode = true
            setSupportZoom(false)
            builtInZoomControls = false

            javaScriptEnabled = true
        }
        // The page sees the bridge as the global object AndroidApi; WebView calls its methods on a
        // background thread, not the main thread.
        webView.addJavascriptInterface(JsBridge(), "AndroidApi")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String) {
                emitEvent(WebGameContract.Action.WebViewLoaded(url))
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Only main-frame failures are reported, and subresource errors are ignored; a
                // null request still passes this check. Its URL then becomes the text "null", and
                // a null error gives code "null".
                if (request?.isForMainFrame == false) return
                val failedData = WebGameContract.Action.WebViewFailed(
                    url = request?.url.toString(),
                    code = error?.errorCode.toString(),
                    description = error?.description.toString()
                )
                emitEvent(failedData)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                // Same filtering as above; the code is the HTTP status, for example "404", with
                // the reason phrase as the description.
                if (request?.isForMainFrame == false) return
                val failedData = WebGameContract.Action.WebViewFailed(
                    url = request?.url.toString(),
                    code = errorResponse?.statusCode.toString(),
                    description = errorResponse?.reasonPhrase.toString()
                )
                emitEvent(failedData)
            }

            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?
            ): Boolean {
                // After the render process is lost, this WebView cannot be reused. It is removed
                // from the layout before the failure is reported and destroyed when the screen closes.
                val crashedUrl = view?.url
                view?.let {
                    it.removeFromParent()
                }
                // The text records whether the process crashed (true or false), or "null" if no
                // detail was given.
                val failedData = WebGameContract.Action.WebViewFailed(
                    url = crashedUrl,
                    text = "didCrash = ${detail?.didCrash()}",
                    description = "error caused by the webview rendering process"
                )
                emitEvent(failedData)
                closeAndNotify()
                // Don't crash app by default behavior
                return true
            }
        }
    }

    /**
     * The event is emitted before the screen closes.
     */
    private fun onToolbarNavigate(view: View) {
        emitEvent(WebGameContract.Action.OnBackClicked)
        closeScreen()
    }

    private fun onRetryClicked(view: View) {
        emitEvent(WebGameContract.Action.RetryTapped)
    }

    /**
     * The WebView is destroyed before the screen closes, so nothing may touch it afterwards.
     */
    private fun closeAndNotify() {
        releaseWebView()
        closeScreen()
    }

    /**
     * Binders run in the order they are added: progress, then WebView visibility, then retry.
     */
    private val dispatcher by LazyFactory.create {
        ModelDispatcher().apply {
            this.renderers.add(ProgressBinder())
            this.renderers.add(WebViewVisibilityBinder())
            this.renderers.add(RetryBinder())
        }
    }

    /**
     * Game times arrive from JavaScript as Int and are widened to Long for the Actions.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun onGameOpened(gameId: String) {
            emitEvent(WebGameContract.Action.OnGameOpened(gameId))
        }

        @JavascriptInterface
        fun onGameError(gameId: String, url: String, text: String) {
            emitEvent(WebGameContract.Action.OnGameError(gameId, url, text))
        }

        @JavascriptInterface
        fun onGameBackTapped(gameId: String, gameTime: Int) {
            emitEvent(WebGameContract.Action.OnGameBackTapped(gameId, gameTime.toLong()))
        }

        /**
         * The page's own back button works the same way as the toolbar's.
         */
        @JavascriptInterface
        fun onGameCenterBackTapped() {
            emitEvent(WebGameContract.Action.OnBackClicked)
            closeScreen()
        }

        @JavascriptInterface
        fun onGameRestartTapped(gameId: String, gameTime: Int) {
            emitEvent(WebGameContract.Action.OnGameRestartTapped(gameId, gameTime.toLong()))
        }
    }

    private inner class ProgressBinder : ModelRenderer<WebGameContract.Model> {
        /**
         * Null until the first render, so the first model is always applied.
         */
        private var lastStatus: WebGameContract.ProgressStatus? = null

        override fun render(model: WebGameContract.Model) {
            val status = model.progressStatus
            val previous = lastStatus
            lastStatus = status
            // For example, (true, "u") followed by (true, "u") is skipped, so nothing reloads. A
            // later (false, "u") only hides the indicator, and a change back to (true, "u") loads
            // "u" again.
            if (previous != null && status == previous) {
                return
            }
            progressIndicator.isVisible = status.isProgressVisible
            if (status.isProgressVisible) {
                loadUrl(status.url, emptyMap())
            }
        }
    }

    private inner class WebViewVisibilityBinder : ModelRenderer<WebGameContract.Model> {
        /**
         * Same pattern: null before the first render, then the view is touched only when the value
         * flips.
         */
        private var lastVisible: Boolean? = null

        override fun render(model: WebGameContract.Model) {
            val visible = model.isWebViewVisible
            val previous = lastVisible
            lastVisible = visible
            if (previous == null || visible != previous) {
                webView.isVisible = visible
            }
        }
    }

    private inner class RetryBinder : ModelRenderer<WebGameContract.Model> {
        private var lastVisible: Boolean? = null

        override fun render(model: WebGameContract.Model) {
            val visible = model.isRetryVisible
            val previous = lastVisible
            lastVisible = visible
            if (previous == null || visible != previous) {
                // The retry button and the error text always share one visibility.
                retryButton.isVisible = visible
                errorText.isVisible = visible
            }
        }
    }

    /**
     * Stops loading, turns off JavaScript and clears history and the in-memory cache (false keeps
     * disk files) before destroying the view.
     */
    private fun releaseWebView() {
        webView.webChromeClient = null
        webView.clearHistory()
        webView.clearCache(false)
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.destroy()
    }

    /**
     * BinderList holds the renderers list; each model is forwarded to them in insertion order.
     */
    private class ModelDispatcher : BinderList<WebGameContract.Model>(), ModelRenderer<WebGameContract.Model> {
        override fun render(model: WebGameContract.Model) {
            renderers.forEach { it.render(model) }
        }
    }

    companion object
}
