/*
 * Runs SafeStartApplication under Robolectric and checks what its startActivity lets through.
 * Failures are collected through a SoftAssertions handler that is installed before each test and
 * reset after it. The three cases are a start without FLAG_ACTIVITY_NEW_TASK, a start carrying URI
 * grant flags, and an intent no activity resolves.
 */
package mobi.garlavel.os

import android.content.Intent
import android.net.Uri
import app.logging.SoftAssertions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rules the app's Application applies to every start it is asked for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SafeStartApplicationTest.App::class)
class SafeStartApplicationTest {

    /**
     * A concrete subclass Robolectric can instantiate as the application named in the Config
     * annotation.
     */
    class App : SafeStartApplication()

    private val failures = mutableListOf<AssertionError>()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Targets the splash activity by explicit class name and sets no flags; each test adds the
     * flags it needs.
     */
    private fun splash() = Intent().setClassName(app, "co.briroto.x.splash.SplashActivity")

    @Before
    fun setUp() {
        SoftAssertions.setHandler { failures += it }
    }

    @After
    fun tearDown() {
        // Resets the handler after each test, so later code does not keep appending to this
        // instance's list.
        SoftAssertions.setHandler { }
    }

    @Test
    fun startWithoutNewTaskIsReportedAndDropped() {
        // A start from the application context without FLAG_ACTIVITY_NEW_TASK is not passed on,
        // and exactly one soft failure is reported.
        app.startActivity(splash())
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(1, failures.size)
    }

    @Test
    fun newTaskStartGoesOutWithoutBroadUriGrants() {
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION or
            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        app.startActivity(splash().addFlags(flags))
        val started = shadowOf(app).nextStartedActivity
        assertEquals("co.briroto.x.splash.SplashActivity", started.component?.className)
        // The read grant survives while the persistable grant is cleared; the other flags go
        // through unchanged and no failure is reported.
        assertTrue(started.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals(0, started.flags and Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        assertTrue(failures.isEmpty())
    }

    @Test
    fun intentNoActivityTakesIsDroppedWithoutReport() {
        // No activity resolves this scheme, so the start is dropped silently with neither an
        // activity started nor a failure reported.
        app.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("nothing://here")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(failures.isEmpty())
    }
}
