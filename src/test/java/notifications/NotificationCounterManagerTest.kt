/*
 * Runs NotificationCounterManager on a TestScheduler with a fetch function that pops one queued
 * answer per call. Virtual time therefore decides when each load happens and which result it gets.
 * The queue holds a success, then a failure, then a success.
 */
package notifications

import counters.Counters2
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.TestScheduler
import mobi.garlavel.orm.model.Counters
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException
import java.util.concurrent.TimeUnit

/** The menu's unread counters are reloaded on each tick; a failed load keeps what the app had. */
class NotificationCounterManagerTest {

    @Test
    fun countersAreReloadedEachIntervalAndAFailedLoadKeepsThem() {
        val counters = Counters2()
        val scheduler = TestScheduler()
        val answers = ArrayDeque(
            listOf<Single<Counters>>(
                Single.just(Counters(featured = 3, subscriptions = 1)),
                Single.error(IOException("offline")),
                Single.just(Counters(featured = 5)),
            )
        )
        // Each fetch calls removeFirst, which throws on an empty deque, so the simulated two
        // minutes must not trigger more than three loads.
        val manager = NotificationCounterManager(counters, { answers.removeFirst() }, 60_000L, scheduler)
        val seen = manager.observeCounters().test()

        manager.startObserving()
        // A second startObserving must not start another polling loop, because two loops would
        // drain the queue twice as fast.
        manager.startObserving()
        scheduler.triggerActions()
        assertEquals(3, manager.getCounters().featured)

        scheduler.advanceTimeBy(60, TimeUnit.SECONDS)
        assertEquals(3, manager.getCounters().featured)
        assertEquals(1, manager.getCounters().subscriptions)

        scheduler.advanceTimeBy(60, TimeUnit.SECONDS)
        assertEquals(5, manager.getCounters().featured)
        seen.assertValueCount(3)
    }
}
