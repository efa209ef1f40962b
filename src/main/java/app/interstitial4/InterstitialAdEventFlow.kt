/*
 * Wraps an upstream flow so that each collector receives only its ShowInterstitialAdmobAd effects,
 * filtered on every collect.
 */
package app.interstitial4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InterstitialAdEventFlow(
    private val upstream: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) =
        upstream.collect(InterstitialAdEventCollector(collector))
}
