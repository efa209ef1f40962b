/*
 * Adds one listener to a PagerScrollNotifier and sends it a scroll start, a page change and a
 * scroll end, recording each call as text.
 */
package welratec

import app.feed3.PageChangeCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import status.ActivityState

/** How a gallery's pager events reach the parts that follow the pages. */
class PagerScrollNotifierTest {

    private val notifier = PagerScrollNotifier()
    private val heard = mutableListOf<String>()
    private val listener = object : PageChangeCallback {
        override fun onPageChanged(oldPosition: Int, position: Int) {
            heard += "page $oldPosition->$position"
        }

        override fun onScrollStateChanged(scrollState: ActivityState, startPosition: Int, position: Int) {
            heard += "$scrollState from $startPosition at $position"
        }
    }

    @Test
    fun aSwipeIsReportedWithThePageItStartedFrom() {
        notifier.addListener(listener)

        notifier.notifyActivityState(ActivityState.ACTIVE, 2)
        notifier.notifyPageChanged(2, 3)
        notifier.notifyActivityState(ActivityState.INACTIVE, 3)

        // The scroll end is reported with start position 2, the page the scroll began on, even
        // though the last state call passed 3. The notifier keeps that start from the ACTIVE call.
        assertEquals(listOf("ACTIVE from 2 at 2", "page 2->3", "INACTIVE from 2 at 3"), heard)
        // After INACTIVE the notifier reports the scroll as idle.
        assertTrue(notifier.isScrollIdle())
    }

}
