// Stand-in for Meta's bidding kit (com.facebook.biddingkit.gen.BidWithNotification; the kit is not served by any
// registry): one won Audience Network bid, priced in cents, whose win or loss is reported back. The stand-in keeps the
// outcome instead of sending it anywhere.
package com.facebook.biddingkit.gen

class BidWithNotification(
    val placementId: String,
    val price: Double,
    val payload: String,
) {
    var outcome: String? = null
        private set

    fun notifyWin() {
        outcome = "win"
    }

    fun notifyLoss() {
        outcome = "loss"
    }
}
