/*
 * Adapts a BidMachine interstitial to the common ad network base and resolves the underlying ad
 * object by the mediator that delivered it. AdMob, GAM and MAX ads go through the interstitial
 * provider. IronSource needs a reflective walk from the mediator's object to the BidMachine ad,
 * which is also registered under the mediator SDK version. Any other mediator gets the raw ad
 * back.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.IronSource
import io.bidmachine.BidMachineAd

class BidMachineInterstitialAdapter(override val adNetworkParams: AdNetworkParams) :
    AdNetworkBase() {

    override fun createAdFactory() =
        BidMachineInterstitialAdNetworkFactory().createAdNetwork(adNetworkParams)

    override fun getFallbackView(): Nothing? = null

    override fun getAdObject(): Any? =
        when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> {
                InterstitialAdProvider.resolveAd(AdFormat.INTERSTITIAL, adNetworkParams.ad)
            }

            AdSdk.IRONSOURCE -> getBidMachineAd()

            else -> adNetworkParams.ad
        }

    // Reaches the BidMachine interstitial held by the IronSource adapter through reflection
    private fun getBidMachineAd(): Any? {
        val bidmachineEvent =
            adNetworkParams.ad?.let { AdObjectFactory.findByClassName(it, "BidMachine", 4) } ?: return null
        // Each step in this chain returns null as soon as its object, field or map entry is
        // missing.
        val mAdUnitAdapters: Map<*, *> =
            FieldReader.readField(bidmachineEvent.foundObject, "mAdUnitAdapters", Map::class.java) ?: return null
        val ironSourceEvent = mAdUnitAdapters[IronSource.AD_UNIT.INTERSTITIAL] ?: return null

        // Reads mInterstitialAd from the IronSource adapter and expects a BidMachineAd.
        val bidMachineAd: BidMachineAd<*, *, *, *, *, *>? =
            FieldReader.readFieldAt(ironSourceEvent, "mInterstitialAd", 0, BidMachineAd::class.java)
        // Registration needs both the found ad and a known mediator SDK version, and the map is
        // keyed by that version.
        bidMachineAd?.let {
            adNetworkParams.mediatorExtraData.sdkVersion?.let { sdkVersion ->
                AdNetworkBase.registerAdObjects(mapOf(sdkVersion to it))
            }
        }
        // A miss at this last step falls back to the raw ad, while misses at the earlier steps
        // return null.
        return bidMachineAd ?: adNetworkParams.ad
    }

}
