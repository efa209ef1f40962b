/*
 * Delivers feature events to collectors through a shared flow.
 */
package ads.feature

import ads.feature.AdsFeatureEvents.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class AdsFeatureImpl : AdsFeatureEvents {

    private val events: MutableSharedFlow<Event> = MutableSharedFlow(extraBufferCapacity = 1)

    override val effects: Flow<Event>
        get() = events

    fun emit(result: Event) {
        // The call never suspends, and the event is lost if nothing collects it or the single
        // buffer slot is full.
        events.tryEmit(result)
    }
}
