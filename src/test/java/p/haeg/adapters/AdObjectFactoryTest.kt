/*
 * Checks that AdObjectFactory.create finds a view of the requested class inside an arbitrary
 * object within a given depth. When found, the view is returned and also passed to the callback.
 */
package p.haeg.adapters

import android.webkit.WebView
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdObjectFactoryTest {

    /** A network's ad object that keeps its creative's view inside a container, out of the SDK's API. */
    private class NetworkAd(private val container: FrameLayout)

    @Test
    fun theCreativesWebViewIsFoundInsideTheAdObjectAndHandedOver() {
        val webView = WebView(RuntimeEnvironment.getApplication())
        val ad = NetworkAd(FrameLayout(RuntimeEnvironment.getApplication()).apply { addView(webView) })
        var handedOver: WebView? = null

        /**
         * The WebView is nested as the ad, its container field, then a child view. A depth of 3
         * finds it, and the next test shows that 2 does not.
         */
        val found = AdObjectFactory.create(AdObjectType.PREBID_BANNER_MRAID_WEBVIEW, WebView::class.java, ad, 3) {
            handedOver = it
        }

        assertSame(webView, found)
        assertSame(webView, handedOver)
    }

    @Test
    fun aWebViewDeeperThanTheConfigAllowsIsNotFound() {
        val webView = WebView(RuntimeEnvironment.getApplication())
        val ad = NetworkAd(FrameLayout(RuntimeEnvironment.getApplication()).apply { addView(webView) })

        // No callback is passed here, so a miss shows only as the null return.
        assertNull(AdObjectFactory.create(AdObjectType.PREBID_BANNER_MRAID_WEBVIEW, WebView::class.java, ad, 2))
    }
}
