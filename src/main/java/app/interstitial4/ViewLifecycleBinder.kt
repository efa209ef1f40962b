package app.interstitial4

import app.ads.interstitial3.InterstitialController
import app.lifecycle3.ObserverRegistry

/**
 * Contract to bind a view to a lifecycle.
 */
interface ViewLifecycleBinder {

    /**
     * Binds the provided [view] to the given [lifecycle].
     */
    fun bind(view: InterstitialController, lifecycle: ObserverRegistry)
}
