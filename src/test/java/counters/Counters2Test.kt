/*
 * Exercises Counters2 over a Counters value. The decrement calls bring featured and subscriptions
 * down, resetUnreadSubscriptions zeroes only subscriptions, and countersObservable gives a new
 * subscriber the current counters before each change.
 */
package counters

import mobi.garlavel.orm.model.Counters
import org.junit.Assert.assertEquals
import org.junit.Test

/** The unread counters as the featured and subscriptions read actions count them down. */
class Counters2Test {

    @Test
    fun readsCountDownToZeroAndMarkAllClearsOnlyTheSubscriptionsKeepingTheNews() {
        val counters = Counters2().apply { counters = Counters(featured = 1, subscriptions = 2, collective = 5, news = 4) }

        counters.decrementUnreadCount()
        // featured starts at 1, so this second decrement stops at zero instead of going to -1.
        counters.decrementUnreadCount()
        counters.decrementUnreadSubscriptions()
        assertEquals(0, counters.unreadCount)
        assertEquals(1, counters.unreadSubscriptionsCount)

        counters.resetUnreadSubscriptions()
        assertEquals(0, counters.unreadSubscriptionsCount)
        assertEquals(5, counters.counters.collective)
        assertEquals(4, counters.getActivityCount())
    }

    @Test
    fun listenersGetTheCurrentCountersThenEachChange() {
        val counters = Counters2().apply { counters = Counters(featured = 3, subscriptions = 0, collective = 0) }
        val seen = counters.countersObservable.map { it.featured }.test()

        counters.decrementUnreadCount()
        seen.assertValues(3, 2)
    }
}
