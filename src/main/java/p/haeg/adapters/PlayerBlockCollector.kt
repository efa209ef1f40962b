/*
 * Calls blockFunction with the latest player data whenever an ad-blocked event has carried a
 * non-empty reason array. Event-bus listeners feed two state flows, which are combined and
 * collected in the params' coroutine scope. Both the listeners and the collection start in the
 * constructor, and release stops the collection and unsubscribes.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdBlockReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

class PlayerBlockCollector(
    private val eventBus: EventBus,
    private val playerParams: PlayerParams,
    private val blockFunction: (playerData: Any?) -> Unit,
) {

    private val listeners = mutableListOf<EventListener<*>>()

    private var playerJob: Job? = null

    private val playerDataState = MutableStateFlow<Any?>(null)
    private val blockedReasonsState = MutableStateFlow<Array<AdBlockReason>?>(null)

    init {
        subscribeEvents()
        startFlowCollector()
    }

    private fun subscribeEvents() {
        listeners.add(EventListener(AdEventType.ON_AD_PLAYER_DATA_READY, ::onPlayerDataReady))
        listeners.add(EventListener(AdEventType.ON_AD_BLOCKED, ::onAdBlocked))

        eventBus.subscribeDataList(listeners)
    }

    private fun onPlayerDataReady(playerData: Any?) {
        playerDataState.value = playerData
    }

    private fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        blockedReasonsState.value = reasons
    }

    private fun startFlowCollector() {
        // combine re-runs whenever either flow changes. Once the reasons are non-empty, a later
        // player-data update calls blockFunction again with the new data; null or empty reasons
        // never call it.
        playerJob = combine(playerDataState, blockedReasonsState) { instance, reasons ->
            reasons?.also {
                if (it.isNotEmpty()) {
                    blockFunction(instance)
                }
            }
        }.launchIn(playerParams.coroutineScope)
    }

    fun release() {
        playerJob?.cancel()
        playerJob = null
        eventBus.unsubscribeDataList(listeners)
        listeners.clear()
    }

}
