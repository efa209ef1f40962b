/*
 * Callable that wraps a loaded interstitial ad in an AdMobInterstitialLoaded command and submits
 * it to the controller.
 */
package app.interstitial4

import app.ads.interstitial3.InterstitialController
import app.ads.interstitial3.InterstitialController.Command
import com.google.android.gms.ads.interstitial.InterstitialAd

class InterstitialAdLambda(
    private val controller: InterstitialController
) {

    operator fun invoke(ad: InterstitialAd) {
        controller.submit(Command.AdMobInterstitialLoaded(ad))
    }
}
