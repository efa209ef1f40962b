package app.intent

import kotlinx.coroutines.channels.Channel as g_2
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow as h_2

/**
 * Events carry no payload; emitEvent only signals that something happened.
 */
class UnitEventChannel {

    private val channel: g_2<Unit> = g_2(g_2.BUFFERED)
    private val eventFlow: h_2<Unit> = channel.receiveAsFlow()

    fun getEventFlow(): h_2<Unit> {
        return eventFlow
    }

    fun emitEvent() {
        channel.trySend(Unit)
    }
}
