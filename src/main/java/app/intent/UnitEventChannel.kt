package app.intent

import r60.g_2
import r60.j_2
import kotlinx.coroutines.flow.Flow as h_2

/**
 * Events carry no payload; emitEvent only signals that something happened.
 */
class UnitEventChannel {

    private val channel: g_2<Unit> = j_2.b(-2)
    private val eventFlow: h_2<Unit> = s60.j_2.S(channel)

    fun getEventFlow(): h_2<Unit> {
        return eventFlow
    }

    fun emitEvent() {
        channel.i(Unit)
    }
}
