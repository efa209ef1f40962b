/*
 * Wires Logger and SoftAssertions failures into CompositeCrashReporter and reads them back from
 * FirebaseCrashlytics.recordedExceptions. The tests cover soft and hard failures, the case with no
 * handler, and which helper methods report and what they return. tearDown resets both global
 * handlers and clears the list, because all three outlive a single test.
 */
package app.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging3.CompositeCrashReporter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class AssertionReportingTest {

    /**
     * The list is held by reference and cleared after each test rather than replaced.
     */
    private val recorded = FirebaseCrashlytics.getInstance().recordedExceptions

    @After
    fun tearDown() {
        SoftAssertions.setHandler(null)
        Logger.setAssertionHandler(null)
        recorded.clear()
    }

    /** Wired as MainApplication.registerAssertionHandlers wires it. */
    private fun registerHandlers() {
        Logger.setAssertionHandler { CompositeCrashReporter.recordException(it) }
        SoftAssertions.setHandler { CompositeCrashReporter.recordException(it) }
    }

    @Test
    fun failedSoftAssertionReachesTheCrashReporter() {
        registerHandlers()

        // A failed soft assertion returns false instead of throwing. It reports an AssertionError
        // whose message carries the [SOFT_ASSERT] prefix.
        val result = SoftAssertions.assertTrue("cache must be warm", false)

        assertFalse(result)
        val error = recorded.single() as AssertionError
        assertEquals("[SOFT_ASSERT] cache must be warm", error.message)
        // the frames of the assertion classes are trimmed from the reported trace
        assertEquals(javaClass.name, error.stackTrace.first().className)
    }

    @Test
    fun failedHardAssertionReachesTheCrashReporter() {
        registerHandlers()
        val cause = IllegalStateException("disk full")

        Logger.fail("file not written", cause)
        // A passing hard assertion reports nothing, so single() sees only the fail.
        Logger.assertTrue("holds", true)

        val error = recorded.single()
        assertEquals("file not written", error.message)
        assertSame(cause, error.cause)
    }

    @Test
    fun withoutHandlerFailuresAreDropped() {
        // No handler is registered in this test, and neither failure throws.
        SoftAssertions.fail("nobody listens")
        Logger.fail("nobody listens either")

        assertTrue(recorded.isEmpty())
    }

    @Test
    fun assertionRulesFollowTheirCallers() {
        registerHandlers()

        assertTrue(Logger.logCondition("dir not created", true))
        // Worked case: logCondition(true) returns true and reports nothing. assertCondition(true)
        // returns false and reports. assertNull(null) returns true and reports nothing.
        // checkNotNull(null) returns null and reports "component". That is why exactly two
        // messages come first.
        assertFalse(Logger.assertCondition("bind and unbind unbalanced", true))
        assertTrue(Logger.assertNull("weight already exists", null))
        assertEquals(null, Logger.checkNotNull("component", null as String?))
        // This SoftAssert has its own prefix and handler and writes straight to the list. Its
        // message is the prefix, then the label, then the expected and actual values.
        val soft = SoftAssert("[X] ", AssertionReportingTest::class.java)
        soft.setHandler { recorded.add(it) }
        assertFalse(soft.assertEquals("ids", "a", "b"))

        assertEquals(
            listOf("bind and unbind unbalanced", "component"),
            recorded.take(2).map { it.message }
        )
        assertEquals("[X] ids expected:<a> but was:<b>", recorded[2].message)
    }
}
