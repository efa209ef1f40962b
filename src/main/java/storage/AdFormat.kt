package storage

/** The formats the in-house bidding (BrareRo) takes bids for; a bid is matched to slots of its own format. */
enum class AdFormat {
    BANNER,
    INTERSTITIAL,
    NATIVE,
    NATIVE_MREC,
    NATIVE_VAST,
}
