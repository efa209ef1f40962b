package app.scroll.ui

import android.app.Application
import android.content.Context
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.scrolling.ScrollingChild
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScrollableViewBehaviorTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** A scrolling child is told the direction (up = negative dy) and its answer wins. */
    @Test
    fun scrollingChildDecidesByDirection() {
        val child = object : View(context), ScrollingChild {
            override fun canScroll(x: Int, y: Int, up: Boolean) = up
        }
        val behavior = ScrollableViewBehavior()

        assertTrue(behavior.canScroll(child, 5, 5, -10))
        assertFalse(behavior.canScroll(child, 5, 5, 10))
    }

    /** A plain view that cannot scroll, or no view at all, leaves the drag to the panel. */
    @Test
    fun plainViewLeavesDragToPanel() {
        val behavior = ScrollableViewBehavior()

        assertFalse(behavior.canScroll(View(context), 5, 5, 10))
        assertFalse(behavior.canScroll(null, 5, 5, 10))
    }
}
