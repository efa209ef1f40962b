/*
 * Forwards ShowInterstitialAdmobAd effects unchanged and drops all other values, including null,
 * without emitting anything.
 */
package app.interstitial4

import app.interstitial2.InterstitialStore.Effect
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only [Effect.ShowInterstitialAdmobAd] values. */
class InterstitialAdEventCollector<T>(
    private val collector: FlowCollector<Any>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A dropped value just returns, so collection of the upstream continues.
        if (value is Effect.ShowInterstitialAdmobAd) {
            collector.emit(value)
        }
    }
}
