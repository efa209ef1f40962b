package app.intent

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Events sent before anyone collects are kept until the flow is read. */
class UnitEventChannelTest {

    @Test
    fun anEventSentBeforeCollectionIsDelivered() = runBlocking {
        val channel = UnitEventChannel()
        channel.emitEvent()
        assertEquals(Unit, channel.getEventFlow().first())
    }
}
