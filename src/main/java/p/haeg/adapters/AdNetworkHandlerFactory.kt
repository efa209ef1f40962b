/*
 * Builds an AdNetworkHandler for the given params. isHandlerBased chooses the AdMob interstitial
 * handler or the HTML adapter, which then loads the matching ad object, weakly referenced, before
 * it is registered on the params and started.
 */
package p.haeg.adapters

import java.lang.ref.WeakReference

class AdNetworkHandlerFactory {

    fun createNetworkHandler(adNetworkParams: AdNetworkParams): AdNetworkAdapter {

        val networkAdapter = if (adNetworkParams.isHandlerBased) {
            val adMobAdHandler = AdMobInterstitialHandler(adNetworkParams.mediatorExtraData.mediatorSdk)
            adMobAdHandler.loadAdContent(WeakReference(adNetworkParams.adObject))
            adMobAdHandler
        } else {
            val htmlAdNetwork = AdMobInterstitialHtmlAdNetwork(adNetworkParams.mediatorExtraData.mediatorSdk)
            htmlAdNetwork.loadAdData(WeakReference(adNetworkParams.htmlAdObject))
            htmlAdNetwork
        }

        // Registration happens before start, so the adapter is already attached to the params when
        // it starts.
        adNetworkParams.setAdNetwork(networkAdapter)
        networkAdapter.start()

        return AdNetworkHandler(adNetworkParams)
    }
}
