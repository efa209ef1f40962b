package app.interstitial2

import app.mvi.ActionHandler

class InitializeAdsAction : ActionHandler<InterstitialStore.Signal>() {

    override fun invoke() {
        // Dismiss starts SDK initialization and Reset starts the privacy subscription, in that
        // order.
        emitSignal(InterstitialStore.Signal.Dismiss)
        emitSignal(InterstitialStore.Signal.Reset)
    }

}
