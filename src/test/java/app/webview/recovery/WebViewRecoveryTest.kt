/*
 * Puts a web view inside a FrameLayout, loads a page through WebViewRecovery, and then replaces
 * that page with about:blank. It then asks WebViewTerminationHandler.loadIf to check the container
 * and idles the main looper so any reload runs. Robolectric's shadow tells which url and headers
 * were loaded last.
 */
package app.webview.recovery

import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.miteza.webview.WebViewTerminationHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A page loaded through WebViewRecovery comes back, with its headers, into a web view that lost it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebViewRecoveryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val webView = WebView(context)
    /**
     * loadIf is handed this container, not the web view, so the view is added to it.
     */
    private val root = FrameLayout(context).apply { addView(webView) }
    private val survey = "https://survey.test/s?id=7"

    /**
     * Loading about:blank stands in for the lost page. Idling afterwards lets any reload posted to
     * the main looper run before the assertions.
     */
    private fun loseAndCheck() {
        webView.loadUrl("about:blank")
        WebViewTerminationHandler.loadIf(root)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun lostPageIsLoadedAgainWithItsHeaders() {
        // Only the first flag differs between these tests. When it is true, the recorded page
        // comes back with its Authorization header; when it is false, about:blank stays.
        WebViewTerminationHandler.configure(true, false, true, false, true)
        WebViewRecovery.loadUrl(webView, survey, mapOf("Authorization" to "Bearer t"))

        loseAndCheck()

        assertEquals(survey, shadowOf(webView).lastLoadedUrl)
        assertEquals("Bearer t", shadowOf(webView).lastAdditionalHttpHeaders["Authorization"])
    }

    @Test
    fun nothingIsReloadedWhileHandlingIsOff() {
        WebViewTerminationHandler.configure(false, false, true, false, true)
        WebViewRecovery.loadUrl(webView, survey, emptyMap())

        loseAndCheck()

        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun headersWithoutNameOrValueAreLeftOutAndNoUrlLoadsNothing() {
        WebViewTerminationHandler.configure(true, false, true, false, true)
        // Headers with a null name or a null value are dropped. The call with a null url loads
        // nothing, so the first load and its single header are still the last ones.
        WebViewRecovery.loadUrl(webView, survey, mapOf("Authorization" to "Bearer t", null to "x", "Empty" to null))
        WebViewRecovery.loadUrl(webView, null, mapOf("Authorization" to "other"))

        assertEquals(survey, shadowOf(webView).lastLoadedUrl)
        assertEquals(mapOf("Authorization" to "Bearer t"), shadowOf(webView).lastAdditionalHttpHeaders)
    }
}
