/*
 * Pairs a created signal with a revenue JSON object and posts the revenue to the event bus as
 * ON_REVENUE_EXTRACTED once both have arrived. Callers feed the two flows through emitCreated and
 * emitRevenue. A coroutine launched at construction waits for both values, posts, then loops.
 * stopListening cancels that coroutine and drops the scope and bus references.
 */
package p.haeg.adapters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

class AdNetworkRevenueSyncer(
    private var coroutineScope: CoroutineScope?,
    private var eventBus: EventBus?
) {

    private var revenueJob: Job? = null
    /**
     * With no replay and a one-slot buffer that drops the oldest value, tryEmit never suspends or
     * fails, but a value emitted while no collector is subscribed is lost.
     */
    private val createdFlow: MutableSharedFlow<Boolean> =
        MutableSharedFlow(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val revenueFlow: MutableSharedFlow<JSONObject> =
        MutableSharedFlow(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        startListening()
    }

    private fun startListening() {
        // With a null scope no job is launched, and emitted values go nowhere.
        revenueJob = coroutineScope?.launch {
            while (isActive) {
                // combine emits only after each flow has produced a value, and first() then
                // cancels the collection, so each pass resubscribes and needs a new created value
                // and a new revenue value emitted after that point.
                val (_, it) = combine(createdFlow, revenueFlow, ::Pair).first()
                ensureActive()
                eventBus?.post(AdEventType.ON_REVENUE_EXTRACTED, it)
            }
        }
    }

    fun emitCreated(created: Boolean) {
        createdFlow.tryEmit(created)
    }

    fun emitRevenue(revenue: JSONObject) {
        revenueFlow.tryEmit(revenue)
    }

    fun stopListening() {
        revenueJob?.cancel()
        revenueJob = null
        eventBus = null
        coroutineScope = null
    }
}
