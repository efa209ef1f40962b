package ads.bidding9

/** The banner sizes the mediation requests, in dp. */
enum class AdSize2(val width: Int, val height: Int) {
    AD_320x50(320, 50),
    AD_MREC(300, 250),
}
