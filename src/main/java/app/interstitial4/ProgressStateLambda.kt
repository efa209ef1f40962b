/*
 * Callable that submits each progress value to the controller as a Progress command, passing the
 * Int through unchanged.
 */
package app.interstitial4

import app.ads.interstitial3.InterstitialController
import app.ads.interstitial3.InterstitialController.Command

class ProgressStateLambda(
    private val controller: InterstitialController
) {

    operator fun invoke(progress: Int) {
        controller.submit(Command.Progress(progress))
    }
}
