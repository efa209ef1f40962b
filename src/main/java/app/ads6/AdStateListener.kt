package app.ads6

import ads.action.AdEvent
import ads.action.AdState

/**
 * Receives [AdEvent] and [AdState] notifications and retry requests.
 */
interface AdStateListener {
    /**
     * Events arrive as AdEvent here, while onAdStateChanged receives AdState values.
     */
    fun onStateChanged(state: AdEvent)
    fun onAdStateChanged(state: AdState)
    fun scheduleRetry(retry: Long)
}
