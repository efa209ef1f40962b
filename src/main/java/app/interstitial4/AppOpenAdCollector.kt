/*
 * Forwards the ad held by each upstream value; any value that is not ShowAppOpenAdmobAd makes the
 * cast throw.
 */
package app.interstitial4

import app.interstitial2.InterstitialStore.Effect
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.flow.FlowCollector

class AppOpenAdCollector<T>(
    private val collector: FlowCollector<AppOpenAd>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as Effect.ShowAppOpenAdmobAd).ad)
    }
}
