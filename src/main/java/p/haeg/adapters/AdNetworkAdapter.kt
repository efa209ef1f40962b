package p.haeg.adapters

/**
 * The adapter that follows one loaded ad of a network for the engine; the factories pick it from the ad's
 * params, and the mediation handler that caught the load hands it the ad.
 */
interface AdNetworkAdapter {
    fun onAdLoaded(ad: Any?)
}
