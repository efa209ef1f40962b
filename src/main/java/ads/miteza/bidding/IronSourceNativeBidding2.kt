package ads.miteza.bidding

/** The native ironSource bidder is one class; the DI module names it under this second name. */
typealias IronSourceNativeBidding2 = IronSourceNativeBidding
