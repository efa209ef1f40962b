/*
 * Dispatches Dismiss, then Reset, which the executor handles by starting ad initialization and
 * then watching privacy consent.
 */
package app.interstitial2

import mvi.ActionHandler

class InitializeAdsAction : ActionHandler<InterstitialStore.Signal>() {

    override fun invoke() {
        dispatch(InterstitialStore.Signal.Dismiss)
        dispatch(InterstitialStore.Signal.Reset)
    }

}
