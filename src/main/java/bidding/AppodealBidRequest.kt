package bidding

import android.content.Context

/**
 * What an Appodeal (BidMachine) header-bidding request needs: the seller id from the experiment's bidding
 * settings, whether test ads are asked for, and how long a won bid stays usable.
 *
 * @param bidLifeTime bid life time in milliseconds; the adapters turn it into an expiry ([expiresAt]).
 */
data class AppodealBidRequest(
    val context: Context,
    val sellerId: String,
    val useTestIds: Boolean,
    val bidLifeTime: Long,
    val isMaxMediationEnabled: Boolean = false,
    val isNeedDeleteExpiredAd: Boolean = false,
) {
    val isTestMode: Boolean
        get() = useTestIds

    /** The bid's life time, from which the adapters compute the bid's expiry. */
    val expiresAt: Long
        get() = bidLifeTime
}
