/*
 * Wraps an upstream flow so that each collector receives only its ShowAppOpenAdmobAd effects.
 */
package app.interstitial4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppOpenAdEventFlow(
    private val upstream: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) =
        upstream.collect(AppOpenAdEventCollector(collector))
}
