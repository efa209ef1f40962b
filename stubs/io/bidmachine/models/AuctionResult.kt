// Stand-in for the BidMachine SDK's io.bidmachine.models.AuctionResult (no registry serves the SDK): what won an
// auction. Called members only.
package io.bidmachine.models

class AuctionResult(
    val creativeId: String,
    val cid: String?,
    val demandSource: String?,
    /** The winning price, USD CPM. */
    val price: Double,
    val placementId: String?,
)
