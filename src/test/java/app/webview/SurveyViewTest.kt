/*
 * Builds AnalyticsTracker over an inflated survey_dialog with a dismiss counter, a toolbar height
 * of 64 and a loader that records its calls. The tests drive the view in three ways: they dispatch
 * commands, they call the WebViewClient that the view set on the page, and they render models.
 * They then compare what was recorded with the expected loads, events, visibilities, padding and
 * dismissals.
 */
package app.webview

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.rx.Observer
import app.toolbar.ToolbarHeightHolder
import app.webview.WebViewContract.Command
import app.webview.WebViewContract.Event
import app.webview.WebViewContract.Model
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import survey.SurveyWebViewLoader

/** The survey sheet's view ([AnalyticsTracker]): it loads the survey page, reports the page's load and the taps, and closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SurveyViewTest {

    /**
     * The layout is inflated with no parent, so no window is involved and only the views' own
     * state is checked.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val root = LayoutInflater.from(activity).inflate(R.layout.survey_dialog, null)
    private val page = root.findViewById<WebView>(R.id.surveyWebView)
    /**
     * Each loader call, kept as its web view, url and headers.
     */
    private val loads = mutableListOf<Triple<Any?, String?, Map<String?, String?>?>>()
    private val events = mutableListOf<Event>()
    private var dismissed = 0

    /**
     * A toolbar height of 64 is what the first test expects as the root's top padding.
     */
    private val view = AnalyticsTracker(
        root, { dismissed++ }, ToolbarHeightHolder().apply { toolbarHeight = 64 }, activity,
        object : SurveyWebViewLoader {
            override fun loadUrl(webView: Any?, url: String?, additionalHttpHeaders: Map<String?, String?>?) {
                loads += Triple(webView, url, additionalHttpHeaders)
            }
        },
    ).apply {
        // Events are kept in the order the view emits them, which the assertions compare exactly.
        subscribe(object : Observer<Event> {
            override fun onNext(value: Event) { events += value }
            override fun onComplete() = Unit
        })
    }
    /**
     * Property initializers run in order, so the view has already installed its client on the page
     * when this is read.
     */
    private val client = shadowOf(page).webViewClient

    /**
     * A minimal request. Only isForMainFrame varies, and it decides whether an error fails the
     * page.
     */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse("https://survey.test/p")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun surveyPageLoadsWithItsHeadersIsShownWhenLoadedAndTheCloseTapClosesTheSheet() {
        // The loader receives the page itself and the headers unchanged, and it is called once.
        view.dispatch(Command.StartWebViewLoading("https://survey.test/p", mapOf("Authorization" to "Bearer t")))
        client.onPageStarted(page, "https://survey.test/p", null)
        client.onPageFinished(page, "https://survey.test/p")
        // Rendering a visible web view shows the page and hides the progress view.
        view.render(Model(isProgressVisible = false, isRetryVisible = false, isWebViewVisible = true))
        // The close tap only emits CloseTapped. The Close command is what calls the dismiss
        // callback, so dismissed ends at 1.
        root.findViewById<View>(R.id.surveyClose).performClick()
        view.dispatch(Command.Close)

        assertEquals(listOf(Triple<Any?, String?, Map<String?, String?>?>(page, "https://survey.test/p", mapOf("Authorization" to "Bearer t"))), loads)
        assertEquals(listOf(Event.WebViewStarted, Event.WebViewLoaded, Event.CloseTapped), events)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(page.visibility, root.findViewById<View>(R.id.surveyProgress).visibility))
        assertEquals(64, root.paddingTop)
        assertEquals(1, dismissed)
    }

    @Test
    fun onlyAFailedPageCountsAsFailedAndOffersRetry() {
        client.onPageStarted(page, "https://survey.test/p", null)
        // An error on a subframe request is ignored: the finish that follows still emits
        // WebViewLoaded.
        client.onReceivedError(page, request(mainFrame = false), null)
        client.onPageFinished(page, "https://survey.test/p")
        client.onPageStarted(page, "https://survey.test/p", null)
        // A main-frame error makes this load report WebViewFailed, and no WebViewLoaded follows
        // it.
        client.onReceivedError(page, request(mainFrame = true), null)
        client.onPageFinished(page, "https://survey.test/p")
        // The retry view stays visible after the render, and tapping it emits RetryTapped.
        view.render(Model(isProgressVisible = false, isRetryVisible = true, isWebViewVisible = false))
        root.findViewById<View>(R.id.surveyRetry).performClick()

        assertEquals(listOf(Event.WebViewStarted, Event.WebViewLoaded, Event.WebViewStarted, Event.WebViewFailed, Event.RetryTapped), events)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.surveyRetry).visibility)
    }
}
