package app.webview

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import app.toolbar.ToolbarHeightSource
import app.webview.WebViewContract.Command
import app.webview.WebViewContract.Event
import app.webview.WebViewContract.Model
import co.briroto.x.R
import iq.BaseMviView
import survey.SurveyWebViewLoader

/**
 * The survey sheet's view: the survey page under a close button, a progress bar while the page
 * loads and a retry button when it failed. It reports the taps and the page's load states as
 * events and carries out the controller's commands: load the survey, close the sheet.
 */
class AnalyticsTracker(
    view: View,
    private val onDismiss: () -> Unit,
    toolbarHeightSource: ToolbarHeightSource,
    activity: Activity,
    private val webViewLoader: SurveyWebViewLoader,
) : BaseMviView<Model, Event>(), WebViewContract {

    private val webView: WebView = view.findViewById(R.id.surveyWebView)
    private val progress: View = view.findViewById(R.id.surveyProgress)
    private val retry: View = view.findViewById(R.id.surveyRetry)

    init {
        view.findViewById<View>(R.id.surveyClose).setOnClickListener { emitEvent(Event.CloseTapped) }
        retry.setOnClickListener { emitEvent(Event.RetryTapped) }
        // The expanded sheet keeps the host's toolbar in sight.
        toolbarHeightSource.toolbarHeight?.let { view.updatePadding(top = it) }
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = SurveyPageClient()
    }

    override fun render(model: Model) {
        progress.isVisible = model.isProgressVisible
        retry.isVisible = model.isRetryVisible
        webView.isVisible = model.isWebViewVisible
    }

    override fun dispatch(command: Command) {
        when (command) {
            is Command.StartWebViewLoading -> webViewLoader.loadUrl(webView, command.url, HashMap<String?, String?>(command.headers))
            Command.Close -> onDismiss()
        }
    }

    /** Turns the page's load into events: started, then loaded, or failed when the page itself could not load. */
    private inner class SurveyPageClient : WebViewClient() {
        private var failed = false

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            failed = false
            emitEvent(Event.WebViewStarted)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            if (request?.isForMainFrame == true) {
                failed = true
                emitEvent(Event.WebViewFailed)
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            if (!failed) emitEvent(Event.WebViewLoaded)
        }
    }
}
