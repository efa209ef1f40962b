/*
 * Groups one bid request's inputs: placement, seller, bundle, bid lifetime and mediation flag.
 */
package bidding

import android.content.Context

class BidRequestParams(
    val context: Context,
    val placementId: Int,
    val sellerId: String?,
    val bundleId: String,
    val valsaNor: Float,
    val bidLifeTimeMillis: Long,
    val isMaxMediationEnabled: Boolean
)
