package p.haeg.adapters

import com.mibefen.sdk.engine.quanofen.inappbidding.InAppBidding

object InAppBiddingHelper {
    /**
     * Returns null when adNetworkParams is null, otherwise whatever fetchPrebidObject returns,
     * which may also be null.
     */
    fun resolvePrebidObject(adNetworkParams: AdNetworkParams?): Any? {
        // If the adNetworkParams is not null
        return adNetworkParams?.let {
            // Fetch the prebid object using the ad network params inAppBidding
            return fetchPrebidObject(
                it.inAppBidding,
                it.mediatorExtraData
            )
        }
    }

    /**
     * Both inputs are required. The lookup is keyed by the mediator's ad format and ad unit id.
     */
    fun fetchPrebidObject(
        inAppBidding: InAppBidding?,
        mediatorExtraData: MediatorExtraData?
    ): Any? {
        // If either inAppBidding or mediatorExtraData is null, return null
        if (inAppBidding == null || mediatorExtraData == null) return null

        val adFormat = mediatorExtraData.adFormat
        val adUnitId = mediatorExtraData.adUnitId

        // Get the prebid object using inAppBidding's getPrebidObject method
        return inAppBidding.getPrebidObject(adFormat, adUnitId)
    }
}
