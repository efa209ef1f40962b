/*
 * Reads a bid id from a loaded ad, but only while its render type is still unknown, and passes any
 * value found to onBidIdExtracted; any exception ends the attempt silently.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

import java.lang.ref.WeakReference

class PrebidBidIdResolver(adNetworkParams: AdNetworkParams) :
    AdNetworkAdapterBase(adNetworkParams) {

    override fun storeBidId(adView: WeakReference<Any>) {
        try {
            if (getRenderType() == CreativeRenderType.UNKNOWN) {
                val obj = adView.get()?.let {
                    when (getAdNetworkParams().getSdkInfo().getAdSdk()) {
                        // MAX ads are read by key from the ad object; other SDKs are read from the
                        // view.
                        AdSdk.MAX -> extractValue(
                            it,
                            "PrebidMaxMediationAdapterExtraResponseId"
                        )
                        else -> extractValueFromView(it, "PrebidBannerAdapterExtraId")
                    }
                }
                obj?.let { onBidIdExtracted(adView, it) }
            }
        } catch (e: Exception) {
        }
    }
}
