/*
 * The first test emits before any collector exists and reads the event with first. The second
 * starts two collectors, emits once, and counts what each one receives.
 */
package app.intent

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

/** Events sent before anyone collects are kept until the flow is read, and every collector hears each event. */
class UnitEventChannelTest {

    @Test
    fun anEventSentBeforeCollectionIsDelivered() = runBlocking {
        val channel = UnitEventChannel()
        channel.emitEvent()
        assertEquals(Unit, channel.getEventFlow().first())
    }

    @Test
    fun everyCollectorHearsTheSameEvent() = runBlocking {
        val channel = UnitEventChannel()
        val received = IntArray(2)
        val collectors = (0..1).map { i ->
            launch(start = CoroutineStart.UNDISPATCHED) {
                channel.getEventFlow().collect { received[i]++ }
            }
        }
        channel.emitEvent()
        // yield lets the collectors handle the event before they are cancelled.
        yield()
        collectors.forEach { it.cancel() }
        assertEquals(listOf(1, 1), received.toList())
    }
}
