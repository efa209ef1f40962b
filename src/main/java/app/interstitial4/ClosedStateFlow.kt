package app.interstitial4

import app.ads.interstitial3.InterstitialController
import app.ads.interstitial3.InterstitialController.Command
import app.interstitial2.InterstitialStore.Effect
import com.miteza.interstitial.InterstitialBiddingAd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Keeps only [Effect.ShowInterstitialBiddingAd] labels, the in-house bidding ad's turn to show. */
class ClosedStateFlow(
    private val upstream: Flow<Any>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) =
        upstream.collect { value ->
            if (value is Effect.ShowInterstitialBiddingAd) {
                collector.emit(value)
            }
        }
}

/** Maps each filtered label to its bidding ad; use [ClosedStateFlow] upstream, else the cast throws. */
class ClosedFlagFlow(
    private val upstream: Flow<Any>
) : Flow<InterstitialBiddingAd> {
    override suspend fun collect(collector: FlowCollector<InterstitialBiddingAd>) =
        upstream.collect { value -> collector.emit((value as Effect.ShowInterstitialBiddingAd).ad) }
}

/** Hands the loaded bidding ad to the view as [Command.MiteZaInterstitialLoaded]. */
class ClosedStateLambda(
    private val controller: InterstitialController
) {
    operator fun invoke(ad: InterstitialBiddingAd) {
        controller.submit(Command.MiteZaInterstitialLoaded(ad))
    }
}
