package p.haeg.adapters

/** The shape a network delivers a format's creative in, where an adapter has to tell them apart. */
enum class AdFormatType {
    INTERSTITIAL_AD_JSON,
    INTERSTITIAL_VAST,
    NATIVE_AD,
    NATIVE_BANNER_AD,
    NATIVE_VAST,
    REWARDED_AD_JSON,
    REWARDED_AD_VAST,
}
