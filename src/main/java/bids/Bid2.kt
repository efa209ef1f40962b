package bids

/** The bidding controllers name the in-house auction's bid Bid2; it is the one [storage.Bid] the adapters build. */
typealias Bid2 = storage.Bid
