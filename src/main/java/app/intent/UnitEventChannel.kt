package app.intent

import kotlinx.coroutines.channels.Channel as g_2
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow as h_2
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Events carry no payload; emitEvent only signals that something happened. One per app, so the
 * gallery items hear what the menu activity emits.
 */
@Singleton
class UnitEventChannel @Inject constructor() {

    private val channel: g_2<Unit> = g_2(g_2.BUFFERED)
    private val eventFlow: h_2<Unit> = channel.receiveAsFlow()

    fun getEventFlow(): h_2<Unit> {
        return eventFlow
    }

    fun emitEvent() {
        channel.trySend(Unit)
    }
}
