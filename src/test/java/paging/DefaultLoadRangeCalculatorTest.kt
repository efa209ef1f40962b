package paging

import app.math.Interval
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** What a gallery prefetches after the posts it has loaded: the next ones up to the last post, and nothing past it. */
class DefaultLoadRangeCalculatorTest {

    @Test
    fun theLastPostIsPrefetchedAndNothingPastIt() {
        val calculator = DefaultLoadRangeCalculator()

        assertEquals(Interval(13, 13), calculator.calculateNextRange(10, 9, Interval(10, 12), 5, 14))
        assertNull(calculator.calculateNextRange(11, 10, Interval(11, 13), 5, 14))
    }
}
