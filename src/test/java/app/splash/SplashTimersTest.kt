/*
 * Drives CountdownTimer through a ListenerRegistry. It checks that a countdown paused partway
 * resumes with only the remainder, never runs again once finished, keeps its first remainder when
 * paused twice, and does nothing after the registry is cleared. Run time before a pause is
 * measured on the system clock, which Robolectric's shadow advances. The resumed countdown fires
 * on the computation scheduler, which the test swaps for a TestScheduler, so time moves only when
 * a test advances it.
 */
package app.splash

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The splash timeouts: a paused countdown keeps the time it had left, and clearing pauses them all. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashTimersTest {

    /**
     * Installed as the computation scheduler in setUp, so delays scheduled there wait until the
     * test calls advanceTimeBy.
     */
    private val scheduler = TestScheduler()

    /**
     * Counts onFinished calls, so a test can tell no finish, one finish and a repeated finish
     * apart.
     */
    private class Timer(time: Long) : CountdownTimer(time) {
        var finished = 0
        override fun onFinished() {
            finished++
        }
    }

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        // The main-thread scheduler runs work inline on the calling thread, so nothing sent there
        // needs a Looper to drain.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Resetting both plugin hooks keeps the swapped schedulers out of other tests in the same
        // process.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun pausedTimerFinishesAfterTheTimeItHadLeft() {
        val timer = Timer(3_000)
        val registry = ListenerRegistry()
        registry.addListeners(timer)
        registry.notifyActivated()
        // 1,200 of the 3,000 ms pass on the clock before the pause, leaving 1,800 ms. At 1,799 ms
        // nothing has fired, and the final millisecond fires it once.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_200))
        registry.notifyDeactivated()

        registry.notifyActivated()
        scheduler.advanceTimeBy(1_799, TimeUnit.MILLISECONDS)
        assertEquals(0, timer.finished)
        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        assertEquals(1, timer.finished)
        assertFalse(timer.hasTimeLeft())

        // Once finished, resuming does not run it again.
        registry.notifyActivated()
        scheduler.advanceTimeBy(10, TimeUnit.SECONDS)
        assertEquals(1, timer.finished)
    }

    @Test
    fun pausingAnAlreadyPausedTimerKeepsTheTimeItHadLeft() {
        val timer = Timer(3_000)
        val registry = ListenerRegistry()
        registry.addListeners(timer)
        registry.notifyActivated()
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_200))
        registry.notifyDeactivated()
        // If the second pause measured again, only 800 ms would remain, and the check at 1,799 ms
        // would already see a finish.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_000))
        registry.notifyDeactivated()

        registry.notifyActivated()
        scheduler.advanceTimeBy(1_799, TimeUnit.MILLISECONDS)
        assertEquals(0, timer.finished)
        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        assertEquals(1, timer.finished)
    }

    @Test
    fun clearingPausesEveryTimer() {
        val timer = Timer(1_000)
        val registry = ListenerRegistry()
        registry.addListeners(timer)
        registry.notifyActivated()
        // Clearing comes right after activation, before any scheduler time passes, so the pending
        // 1,000 ms countdown must not fire even after 5 s.
        registry.clearListeners()
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(0, timer.finished)
    }
}
