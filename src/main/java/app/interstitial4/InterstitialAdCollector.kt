/*
 * Forwards the ad held by each upstream value; any value that is not ShowInterstitialAdmobAd makes
 * the cast throw.
 */
package app.interstitial4

import app.interstitial2.InterstitialStore.Effect
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.flow.FlowCollector

class InterstitialAdCollector<T>(
    private val collector: FlowCollector<InterstitialAd>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as Effect.ShowInterstitialAdmobAd).ad)
    }
}
