package ads.bidding9

/** The banner sizes the mediation requests, in dp. */
enum class AdSize2(val width: Int, val height: Int) {
    AD_320x50(320, 50),
    AD_MREC(300, 250),
    /** Adaptive banners of the slot's width, 65 and 100 dp high (the in-house banner's heights). */
    AD_ADAPTIVE_65(320, 65),
    AD_ADAPTIVE_100(320, 100),
}
