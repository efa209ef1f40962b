/*
 * Picks an adapter for the given params. A WinningBidTracker is registered as their listener and
 * given a weak reference to the ad object. If it reports a winning bid, WinningBidAdapter is
 * returned; otherwise PrebidInterstitialAdapter5 is returned.
 */
package p.haeg.adapters

import java.lang.ref.WeakReference

class AdapterFactory2 {

    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        val winningBidTracker = WinningBidTracker(adNetworkParams).also {
            adNetworkParams.addListener(it)
            it.trackWinningBid(WeakReference(adNetworkParams.adObject))
        }
        return if (winningBidTracker.hasWinningBid()) {
            WinningBidAdapter(adNetworkParams)
        } else {
            PrebidInterstitialAdapter5(adNetworkParams)
        }
    }
}
