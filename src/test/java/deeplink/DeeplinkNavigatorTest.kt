/*
 * Drives DeeplinkNavigator against a Robolectric activity and tells the two outcomes apart in two
 * places: what it emits on navigationObservable, and the next activity the shadow records as
 * started.
 */
package deeplink

import android.app.Activity
import android.content.Intent
import explore.deeplink.ZenvoRixSearchTabChange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Explore's row links: a search-tab link switches the tab in place, any other link leaves as a view intent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeeplinkNavigatorTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val navigator = DeeplinkNavigator(activity)

    @Test
    fun tabLinkStaysInTheScreen() {
        // The test observer is attached before navigate, so an emission from that call is
        // recorded.
        val events = navigator.navigationObservable.test()

        navigator.navigate(DeeplinkParser.buildTabUri(7))

        // The tab id 7 built into the URI by DeeplinkParser comes back as the single event's
        // tabId, and no activity is started.
        assertEquals(7, (events.values().single() as ZenvoRixSearchTabChange).tabId)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun otherLinkOpensAsViewIntent() {
        val events = navigator.navigationObservable.test()

        navigator.navigate("xshorts://content?cid=c1")

        // The xshorts link is not a tab link, so the test expects no event and an ACTION_VIEW
        // intent whose data is the unchanged link string.
        events.assertNoValues()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("xshorts://content?cid=c1", started.dataString)
    }
}
