/*
 * Keeps the latest AdEvent and AdState reported through AdStateListener in two state flows, which
 * start at Initial and Idle, and stores the delay given to scheduleRetry.
 */
package app.ads.state

import ads.action.AdEvent
import ads.action.AdState
import app.ads6.AdStateListener
import kotlinx.coroutines.flow.MutableStateFlow

class RetryStateHolder : AdStateListener {
    private val stateFlow = MutableStateFlow<AdEvent>(AdEvent.Initial)
    private val actionStateFlow = MutableStateFlow<AdState>(AdState.Idle)
    private var retryDelayMs = 0L

    override fun onStateChanged(state: AdEvent) {
        stateFlow.value = state
    }

    override fun onAdStateChanged(state: AdState) {
        actionStateFlow.value = state
    }

    override fun scheduleRetry(retry: Long) {
        retryDelayMs = retry
    }
}
