package bids

/** Checks the in-house auction's bids; AdsModule hands it to [BidsValidatorImpl]. */
interface BidsValidator
