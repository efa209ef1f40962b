package p.haeg.adapters

/** Picks which kind of bid details a bidder's adapter reads; [BidderParams] carries it for its bidder. */
interface DetailsTypeChooser
