/*
 * Callable that wraps a loaded app-open ad in an AppOpenLoaded command and submits it to the
 * controller.
 */
package app.interstitial4

import app.ads.interstitial3.InterstitialController
import app.ads.interstitial3.InterstitialController.Command
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenAdLambda(
    private val controller: InterstitialController
) {

    operator fun invoke(ad: AppOpenAd) {
        controller.submit(Command.AppOpenLoaded(ad))
    }
}
