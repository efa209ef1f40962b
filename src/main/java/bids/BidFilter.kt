package bids

/**
 * Decides whether a bid may take part in the in-house auction: true keeps it, false drops it.
 */
fun interface BidFilter {
    fun filter(bid: Bid2): Boolean
}
