/*
 * Exercises StartupTimerRegistry, which is reached statically, so its state can carry from one
 * test to the next. For that reason setUp starts every stage and activates them all before each
 * test. One test checks that a start made while a stage is deactivated counts only the time after
 * reactivation. The other checks that a duplicate start is passed to the SoftAssertions handler
 * rather than thrown.
 */
package app.startup.timing

import app.logging.SoftAssertions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** How the startup stages are timed while the splash holds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StartupTimerRegistryTest {

    /**
     * Collects what the SoftAssertions handler receives, so a test can count the reported
     * failures.
     */
    private val failures = mutableListOf<AssertionError>()

    @Before
    fun setUp() {
        SoftAssertions.setHandler { failures += it }
        StartupTimerRegistry.startAll()
        StartupTimerRegistry.setAllActivated(true)
    }

    @After
    fun tearDown() {
        // Installs a no-op handler, so later tests stop appending to this instance's list.
        SoftAssertions.setHandler { }
    }

    @Test
    fun aStartMadeWhileTheStageIsHeldCountsFromActivation() {
        StartupTimerRegistry.deactivate(StartupStage.SPLASH)
        StartupTimerRegistry.start(StartupStage.SPLASH)
        assertFalse(StartupTimerRegistry.isRunning(StartupStage.SPLASH))
        // These 300 ms fall while the stage is held and are not counted. Only the 500 ms after
        // activate reach the elapsed total.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300))

        StartupTimerRegistry.activate(StartupStage.SPLASH)
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        StartupTimerRegistry.stop(StartupStage.SPLASH)

        assertTrue(StartupTimerRegistry.isStopped(StartupStage.SPLASH))
        assertEquals(500L, StartupTimerRegistry.elapsedMillis(StartupStage.SPLASH))
    }

    @Test
    fun aSecondStartIsReportedNotThrown() {
        StartupTimerRegistry.start(StartupStage.FULL)
        // The duplicate start yields exactly one reported failure and leaves the first run going.
        StartupTimerRegistry.start(StartupStage.FULL)
        assertEquals(1, failures.size)
        assertTrue(StartupTimerRegistry.isRunning(StartupStage.FULL))
    }
}
