/*
 * Callable that turns the in-progress flag into a controller command: true submits Load and false
 * submits Show.
 */
package app.interstitial4

import app.ads.interstitial3.InterstitialController
import app.ads.interstitial3.InterstitialController.Command

class ProgressUpdateLambda(
    private val controller: InterstitialController
) {

    operator fun invoke(enabled: Boolean) {
        controller.submit(
            if (enabled) Command.Load else Command.Show
        )
    }
}
