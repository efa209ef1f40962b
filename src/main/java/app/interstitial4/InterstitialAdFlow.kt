/*
 * Turns an upstream flow into interstitial ads on each collect; upstream must emit only
 * ShowInterstitialAdmobAd values.
 */
package app.interstitial4

import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InterstitialAdFlow(
    private val upstream: Flow<Any>
) : Flow<InterstitialAd> {

    override suspend fun collect(collector: FlowCollector<InterstitialAd>) =
        upstream.collect(InterstitialAdCollector(collector))
}
