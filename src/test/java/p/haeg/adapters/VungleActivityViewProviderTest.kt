/*
 * Checks VungleActivityViewProvider, called as a function. Each call searches the activity's
 * current view tree and returns a WebView once one is present, even nested. It returns null when
 * there is no WebView or no activity.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VungleActivityViewProviderTest {

    @Test
    fun eachPollFindsTheWebViewTheActivityShowsTheCreativeIn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val provider = VungleActivityViewProvider(activity)
        val root = FrameLayout(activity)
        activity.setContentView(root)
        // This call comes before the WebView exists and returns null, while the later call finds
        // it, so the first result is not cached.
        assertNull(provider())

        val webView = WebView(activity)
        // The WebView sits inside a LinearLayout, so the search must go below the root's direct
        // children.
        root.addView(LinearLayout(activity).apply { addView(webView) })

        assertSame(webView, provider())
        assertNull(VungleActivityViewProvider(null)())
    }
}
