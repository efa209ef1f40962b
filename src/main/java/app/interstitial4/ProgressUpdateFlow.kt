/*
 * Maps each State from upstream to its isInProgress flag through ProgressUpdateCollector, afresh
 * on every collect of this flow.
 */
package app.interstitial4

import app.interstitial2.InterstitialStore.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProgressUpdateFlow(
    private val upstream: Flow<State>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(ProgressUpdateCollector(collector))
}
