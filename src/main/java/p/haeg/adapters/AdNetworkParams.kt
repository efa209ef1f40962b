package p.haeg.adapters

import com.mibefen.sdk.engine.quanofen.inappbidding.InAppBidding

/**
 * What a network adapter is given about the ad it follows: the mediation's data on it ([mediatorExtraData]: which
 * mediation, the ad object, format and ad unit) and the app's in-app bidding, where the adapter finds the bid that
 * won the ad's slot.
 */
class AdNetworkParams(
    val mediatorExtraData: MediatorExtraData,
    val inAppBidding: InAppBidding? = null,
)
