package app.interstitial4

import app.ads.interstitial3.InterstitialController
import app.ads.interstitial3.InterstitialController.Command
import app.interstitial2.InterstitialStore.Effect
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The LevelPlay (ironSource) ads that the store's [Effect.ShowInterstitialIronSourceAd] labels ask to show. */
class ShowRequestFlow(
    private val upstream: Flow<Any>
) : Flow<LevelPlayInterstitialAd> {
    override suspend fun collect(collector: FlowCollector<LevelPlayInterstitialAd>) =
        upstream.collect { value ->
            if (value is Effect.ShowInterstitialIronSourceAd) {
                collector.emit(value.ad)
            }
        }
}

/** Hands the loaded LevelPlay ad to the view as [Command.LevelPlayInterstitialLoaded]. */
class ShowRequestLambda(
    private val controller: InterstitialController
) {
    operator fun invoke(ad: LevelPlayInterstitialAd) {
        controller.submit(Command.LevelPlayInterstitialLoaded(ad))
    }
}
