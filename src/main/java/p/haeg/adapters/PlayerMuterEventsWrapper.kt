/*
 * Listens on the event bus for player data, request params, ad-blocked and ad-closed events, and
 * sends a params report once the ad's player reports that it is unmuted. create registers the
 * wrapper only when the feature is on and a player muter exists, and fillEventsData wires each
 * event type to its handler. Player info and params can arrive in either order; each goes into its
 * own state flow, and a coroutine waits for the first moment both are set. Every end path goes
 * through finishMuting, which cancels the job, mutes the player, drops the flows and the bus, and
 * then calls finish.
 */
package p.haeg.adapters

import androidx.core.net.toUri
import com.mibefen.sdk.engine.AdBlockReason
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class PlayerMuterEventsWrapper(
    private val coroutineScope: CoroutineScope,
    var eventBus: EventBus?,
    private var playerMuter: PlayerMuter?
) : BaseEventsWrapper(), EventsProvider {

    private var playerJob: Job? = null
    override val eventsData = ArrayList<EventListener<*>>()
    /**
     * These flows are nullable so releaseResources can drop them; after release, later updates do
     * nothing and collectDataFromFlows ends at once.
     */
    private var paramsFlow: MutableStateFlow<Params?>? = MutableStateFlow(null)
    private var playerInfoFlow: MutableStateFlow<PlayerInfo?>? = MutableStateFlow(null)

    override fun create(onDoneCallback: () -> Unit): BaseEventsWrapper? {
        // Returns null without calling super.create, so the caller gets no wrapper and
        // onDoneCallback is not passed on.
        return if (!ConfigHolder.isFeatureDisabled() && FeatureChecker.isEnabled() && playerMuter != null) {
            super.create(onDoneCallback)
            this
        } else null
    }

    override fun fillEventsData() {
        eventsData.add(EventListener(EventType.ON_AD_PLAYER_DATA_READY, ::onPlayerDataReady))
        eventsData.add(EventListener(EventType.ON_PARAMS_READY, ::onParamsReady))
        eventsData.add(EventListener(EventType.ON_AD_BLOCKED, ::onAdBlocked))
        eventsData.add(EventListener(EventType.ON_AD_CLOSED, ::onAdClosed))
    }

    private fun onPlayerDataReady(adObject: Any?) {
        if (adObject == null) {
            finishMuting()
            return
        }

        // If playerMuter is already null, the elvis branch finishes at once; otherwise the outcome
        // arrives through the callback.
        playerMuter?.muteWithCallback(adObject, object : PlayerCallback {
            override fun onPlayerInfo(playerInfo: PlayerInfo?) {
                if (playerInfo == null) {
                    finishMuting()
                    return
                }

                // The duration is posted before the mute state is checked, so listeners get it
                // even when no report follows.
                eventBus?.post(EventType.ON_PLAYER_DURATION_READY, playerInfo.duration)

                // Only an unmuted player leads to a report; any other state ends the wrapper here.
                if (playerInfo.muteState == MuteState.UnMuted) {
                    playerInfoFlow?.value = playerInfo
                    collectDataFromFlows()
                } else {
                    finishMuting()
                }
            }
        }) ?: finishMuting()
    }

    private fun collectDataFromFlows() {
        if (playerInfoFlow == null || paramsFlow == null) {
            finishMuting()
            return
        }

        // exceptionHandler logs any failure in this coroutine and then ends the wrapper.
        playerJob = coroutineScope.launch(exceptionHandler) {
            val infoFlow = playerInfoFlow ?: return@launch
            // Stops here if the job was cancelled meanwhile
            playerJob?.ensureActive()
            // combine emits whenever either flow changes, and filterNotNull with first suspends
            // until both values are set. For example, params set after player info still complete
            // the pair, after which collection stops.
            val dataPair = paramsFlow?.combine(infoFlow) { params, info ->
                playerJob?.ensureActive()
                if (params != null && info != null) {
                    Pair(params, info)
                } else {
                    null
                }
            }?.filterNotNull()?.first()
            // The job is captured so the background task, which runs outside this coroutine, can
            // see a cancel made by finishMuting.
            val job = coroutineContext[Job]
            BackgroundExecutor.execute {
                // The player's URL overwrites params.videoUrl only when it has a non-blank scheme
                // other than file.
                dataPair?.let { (params, playerInfo) ->
                    if (isValidVideoUrl(playerInfo.videoUrl)) {
                        params.videoUrl = playerInfo.videoUrl
                    }
                    // A cancel made after the URL was written skips the report but does not undo
                    // that write.
                    if (job?.isCancelled == true) return@let
                    sendReport(params)
                }
            }
        }
    }

    private fun sendReport(request: Params) {
        // finishMuting runs on the IO dispatcher only after the endpoint call returns.
        coroutineScope.launch(Dispatchers.IO) {
            loadEndPoint(ParamsReportRequest(request))
            finishMuting()
        }
    }

    private fun isValidVideoUrl(videoUrl: String?) =
        videoUrl?.toUri()?.scheme.isNullOrBlank().not() && videoUrl?.toUri()?.scheme != "file"

    private fun onAdBlocked(reasons: Array<out AdBlockReason>?) {
        finishMuting()
    }

    private fun onAdClosed(adNetworkView: Any?) {
        finishMuting()
    }

    private fun onParamsReady(requestParams: Params?) {
        paramsFlow?.value = requestParams
    }

    fun finishMuting() {
        releaseResources()
        finish()
    }

    /**
     * Because each field is nulled, any handler that runs later finds no muter, flows or bus and
     * does nothing beyond finishing again.
     */
    override fun releaseResources() {
        playerJob?.cancel()
        playerJob = null
        playerMuter?.mute()
        playerMuter = null
        paramsFlow = null
        playerInfoFlow = null
        eventBus = null
    }

    private val exceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            ErrorLogger.log(exception)
            finishMuting()
        }
}
