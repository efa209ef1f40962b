/*
 * Defines a command-driven contract for an interstitial ad feature. Callers push Command values
 * through submit. It is also an MviView typed with Any and FeatureEvent, and FeatureEvent's only
 * case reports that the back-fill feature finished.
 */
package app.ads.interstitial3

import iq.MviView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.miteza.interstitial.InterstitialBiddingAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd

interface InterstitialController: MviView<Any, InterstitialController.FeatureEvent> {

    sealed class FeatureEvent {
        data object OnInterBackFillFeatureFinished: FeatureEvent()
    }

    fun submit(command: Command)

    /**
     * Each loaded-ad command wraps one SDK's ad object, so the single submit entry point takes
     * results from every network. Load, Show, Close and Reset carry no data.
     */
    sealed class Command() {
        object Load : Command()
        class MiteZaInterstitialLoaded(val ad: InterstitialBiddingAd) : Command()
        class LevelPlayInterstitialLoaded(val ad: LevelPlayInterstitialAd) : Command()
        class AppOpenLoaded(val ad: AppOpenAd) : Command()
        class AdMobInterstitialLoaded(val ad: InterstitialAd) : Command()
        class MaxInterstitialLoaded(val ad: MaxInterstitialAd) : Command()
        data object OpenInterstitialBackFill : Command()
        class Progress(val currentProgress: Int) : Command()
        object Show : Command()
        object Close : Command()
        object Reset : Command()
    }
}
