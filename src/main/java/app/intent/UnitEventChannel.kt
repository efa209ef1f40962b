package app.intent

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Events carry no payload; emitEvent only signals that something happened. One per app, so the
 * gallery items hear what the menu activity emits. The last event is kept, so a collector that
 * starts later still hears it.
 */
@Singleton
class UnitEventChannel @Inject constructor() {

    private val channel: MutableSharedFlow<Unit> =
        MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val eventFlow: Flow<Unit> = channel.asSharedFlow()

    fun getEventFlow(): Flow<Unit> {
        return eventFlow
    }

    fun emitEvent() {
        channel.tryEmit(Unit)
    }
}
