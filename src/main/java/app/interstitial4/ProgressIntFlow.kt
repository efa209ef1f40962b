/*
 * Exposes an Effect flow as Int progress values per collect; every effect it emits must be
 * SetProgress.
 */
package app.interstitial4

import app.interstitial2.InterstitialStore.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProgressIntFlow(
    private val upstream: Flow<Effect>
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) =
        upstream.collect(ProgressIntCollector(collector))
}
