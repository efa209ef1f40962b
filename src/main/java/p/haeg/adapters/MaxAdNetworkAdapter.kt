/*
 * Supplies the ad object for MAX ads, with events created by MaxAdFactory. When the instance's SDK
 * is MAX, it first stores in the shared adNetworkParams whether an ad unit ID could be resolved
 * from the object, along with that ID. The object itself is then returned unchanged.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class MaxAdNetworkAdapter(
    override val adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    override fun getNativeAdDetails(): NativeAdNetworkDetails? {
        return null
    }

    override fun getAdEvents(): AdNetworkAdapter? {
        return MaxAdFactory().createAd(adNetworkParams)
    }

    fun loadMaxAd(): Any? {
        MaxAdUnitResolver.resolveAdUnitId(adNetworkParams.adObject)?.let { unitId ->
            adNetworkParams.isAdUnitIdResolved = true
            adNetworkParams.adUnitId = unitId
        } ?: run {
            // Reset on failure so an ID from an earlier call does not persist.
            adNetworkParams.isAdUnitIdResolved = false
            adNetworkParams.adUnitId = null
        }

        return adNetworkParams.adObject
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.instanceKey.adSdk) {
            AdSdk.MAX -> loadMaxAd()
            else -> adNetworkParams.adObject
        }
    }
}
