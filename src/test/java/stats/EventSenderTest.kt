/*
 * Tests drive EventSender through a hand-made lifecycle, a listener that records each delivered
 * batch as its events' names, and a fake enricher that flags events. Each test calls start,
 * setMode or flush, sends events or moves the lifecycle, then compares the recorded batches. The
 * listener asserts that every delivered event is already enriched, so a batch that leaves
 * unenriched fails the test at the moment of delivery, not at the final assertion.
 */
package stats

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.util.concurrent.TimeUnit

/** Tracked events wait until the sender starts, then leave enriched, at once when urgent or after the delay. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventSenderTest {

    /**
     * The flag the enricher sets and the listener checks; it is the only state the fake enricher
     * reads.
     */
    private class Event(val name: String) { var enriched = false }

    /**
     * One entry per delivered batch, in delivery order; each entry holds the names of that batch's
     * events in the order they were sent.
     */
    private val batches = mutableListOf<List<String>>()
    private val owner = object : LifecycleOwner {
        // createUnsafe skips the registry's main-thread check, so the tests can set its state
        // directly.
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }
    private val sender = EventSender(
        owner.lifecycle,
        object : EventSender.StatusListener<Event> {
            override fun onEventsSent(events: List<Event>, sentSuccessfully: Boolean, lastInBatch: Boolean) {
                assertTrue(events.all { it.enriched })
                batches += events.map { it.name }
            }
        },
        object : EventSender.Enricher<Event> {
            override fun enrich(event: Event) { event.enriched = true }
            override fun isEnriched(event: Event) = event.enriched
        },
        "test"
    )
    /**
     * The five-second delay matches the clock advance in the urgent test; the batch size of 10 is
     * never reached by any test here.
     */
    private val options = EventSender.SendOptions(batchSize = 10, delayMs = 5_000, async = false, showStatus = true)

    @Test
    fun eventsWaitForStartThenLeaveEnriched() {
        // Before start, send returns false and nothing leaves; start then delivers the held event
        // as a one-event batch.
        assertFalse(sender.send(Event("App Opened"), false, options))
        assertTrue(batches.isEmpty())

        sender.start()

        assertEquals(listOf(listOf("App Opened")), batches)
    }

    @Test
    fun urgentEventFlushesAtOnceAndOthersAfterTheDelay() {
        sender.start()
        // After start, a non-urgent send returns true but is not delivered yet: it waits out the
        // delay.
        assertTrue(sender.send(Event("Content Viewed"), false, options))
        assertTrue(batches.isEmpty())

        // The urgent send returns false, yet it flushes at once and takes the waiting event along,
        // so both arrive in one batch in send order.
        assertFalse(sender.send(Event("App Crashed"), true, options))
        assertEquals(listOf(listOf("Content Viewed", "App Crashed")), batches)

        sender.send(Event("Menu Tapped"), false, options)
        // Advancing the main looper's clock by delayMs (5 s) delivers the later non-urgent event
        // in a batch of its own.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        assertEquals(listOf("Menu Tapped"), batches.last())
    }

    @Test
    fun goingToTheBackgroundFlushes() {
        val registry = owner.lifecycle
        shadowOf(Looper.getMainLooper()).idle() // the sender adds its observer on the main thread
        // Going from RESUMED back to CREATED is expected to flush the waiting event immediately,
        // without advancing the clock.
        registry.currentState = Lifecycle.State.RESUMED
        sender.start()
        sender.send(Event("Bell Tapped"), false, options)

        registry.currentState = Lifecycle.State.CREATED

        assertEquals(listOf(listOf("Bell Tapped")), batches)
    }

    @Test
    fun flushSendsTheWaitingBatchNowButNothingWhileCollecting() {
        // Without start or SEND mode, flush delivers nothing. After setMode(SEND), the event kept
        // from earlier and the new one leave together in a single batch.
        sender.send(Event("Chat Opened"), false, options)
        sender.flush()
        assertTrue(batches.isEmpty())

        sender.setMode(EventSender.Mode.SEND)
        assertTrue(sender.send(Event("Chat Left"), false, options))
        sender.flush()

        assertEquals(listOf(listOf("Chat Opened", "Chat Left")), batches)
    }
}
