package bids

/** The bidding controllers name the in-house auction's bid Bid2; it is the one [storage.Bid] the adapters build. */
typealias Bid2 = storage.Bid

/** The Prebid MREC and native adapters import the stored bid as `bids.Bid`. */
typealias Bid = storage.Bid

/** The format of a stored bid, under the name the Prebid MREC adapter imports. */
typealias AdFormat = storage.AdFormat
