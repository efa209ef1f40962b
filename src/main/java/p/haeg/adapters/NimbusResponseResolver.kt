/*
 * Looks up the Nimbus bid response held by in-app bidding for an ad format and mediation ad unit.
 * Each entry point returns null when its input is null, the Nimbus class is missing, or the stored
 * object is not a NimbusResponse.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.quanofen.inappbidding.InAppBidding
import com.adsbynimbus.request.NimbusResponse

object NimbusResponseResolver {
    fun resolveNimbusForExtra(
        inAppBidding: InAppBidding?,
        mediatorExtraData: MediatorExtraData?
    ): NimbusResponse? = mediatorExtraData?.let { getNimbusResponse(inAppBidding, it.adFormat, it.adUnitId) }

    fun resolveNimbus(adNetworkParams: AdNetworkParams?): NimbusResponse? =
        adNetworkParams?.run { resolveNimbusForExtra(inAppBidding, mediatorExtraData) }

    fun getNimbusResponse(
        inAppBidding: InAppBidding?, adFormat: AdFormat, mediationAdUnitId: String?
    ): NimbusResponse? {
        // The class check must come first because the is-check below needs the Nimbus type loaded.
        if (ClassUtils.isClassAvailable("com.adsbynimbus.request.NimbusResponse")) {
            val bannerBid = inAppBidding?.getNimbusObject(adFormat, mediationAdUnitId)
            if (bannerBid is NimbusResponse) {
                return (bannerBid)
            }
        }
        return null
    }
}
