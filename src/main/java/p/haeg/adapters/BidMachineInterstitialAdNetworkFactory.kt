/*
 * Chooses which BidMachine interstitial adapter to create. It builds a BidMachineAdapter from the
 * registry config, loads its data from the ad view, and attaches it to the params as data
 * provider. It then returns BidMachineInterstitialAdapter3 when that data reports VAST, and
 * BidMachineInterstitialAdapter2 otherwise.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BidMachineInterstitialAdNetworkFactory
{
    fun createAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        return BidMachineAdapter(
            AdFormat.INTERSTITIAL,
            AdSdkRegistry.getInstance().getConfig(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? AdConfig2 ?: return BidMachineInterstitialAdapter2(adNetworkParams)
        ).apply {
            loadAdData(WeakReference(adNetworkParams.adView))
            adNetworkParams.attachDataProvider(this)
        }.let {
            if (it.isVast())
                return BidMachineInterstitialAdapter3(adNetworkParams)
            else
                return BidMachineInterstitialAdapter2(adNetworkParams)
        }
    }
}
