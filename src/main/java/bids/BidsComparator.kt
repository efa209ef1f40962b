package bids

/** Orders the in-house auction's bids; AdsModule hands it to [BidsValidatorImpl]. */
interface BidsComparator
