/*
 * Repeatedly searches an activity for a TextureView surface-texture listener and posts any object
 * it finds to the event bus as player data. onActivityReady starts a dynamic poller built from the
 * poller config and replaces any earlier poller; stopPolling cancels it. Each poll calls
 * createPlayerView, which turns lookup exceptions into logged nulls, and the callback forwards
 * only non-null results.
 */
package p.haeg.adapters

import android.app.Activity
import android.view.TextureView
import com.mibefen.sdk.configuration.model.quanofen.RefDynamicPollerConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ExoplayerPollingHelper(
    private var dynamicPollerConfig: RefDynamicPollerConfigQuanoFenDetails?,
    private val exoplayerConfig: RefGenericConfigQuanoFenDetails?,
    private val coroutineScope: CoroutineScope,
    private val eventBus: EventBus
) {
    /**
     * At most one poller is held at a time; starting a new one cancels the previous one.
     */
    private var poller: DynamicPoller<*>? = null

    fun onActivityReady(activity: Activity?) {
        // A null activity starts nothing and leaves any running poller as it is.
        activity?.let { startPolling(it) }
    }

    fun stopPolling() {
        poller?.cancel()
        poller = null
    }

    private fun createPlayerView(activity: Activity): Any? {
        return try {
            // The md value from the exoplayer config is passed to the lookup; a null config passes
            // null.
            val md = exoplayerConfig?.md
            AdObjectFactory.findByType(TextureView.SurfaceTextureListener::class.java, activity, md)
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }
    }

    private fun startPolling(activity: Activity) {
        // When there is no poller config, nothing starts and any poller already running keeps
        // going.
        dynamicPollerConfig?.let {
            poller?.cancel()
            // timeoutMS becomes the poller's maximum duration. The stats key includes the config's
            // hashCode, so configs with different hash codes keep separate stored stats.
            poller = DynamicPoller.create(
                dynamicPollerParams = PollerConfig(
                    initialDelayMS = it.initialDelayMS,
                    maxDurationMS = it.timeoutMS,
                    delayMultiplier = it.delayMultiplier,
                    coroutineScope = coroutineScope,
                    pollerDispatcher = Dispatchers.Default,
                    callbackDispatcher = Dispatchers.Default,
                    sharedPrefKeyForStats = "G_javaClass_" + it.hashCode() + "_exoplayer",
                    description = "Admob_GAM_Exoplayer"
                ),
                content = { createPlayerView(activity) },
                callback = { result ->
                    result?.let {
                        // This runs on Dispatchers.Default, as set by callbackDispatcher, so
                        // subscribers are called off the main thread.
                        eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, it)
                    }
                }
            )
        }
    }
}
