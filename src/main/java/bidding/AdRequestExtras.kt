package bidding

/**
 * The AdMob side of a Nimbus bidding source: the AdMob ad unit that Nimbus' AdMob demand
 * renders through, or null when the config names none ("none"). Each source is built with its
 * one unit; the banner request takes it as its position's unit, the interstitial and native
 * (dynamic unit) requests under their names.
 */
class AdRequestExtras(val nativeAdUnitId: String?) {
    val position: String? get() = nativeAdUnitId

    val interstitialAdUnit: String? get() = nativeAdUnitId

    val dynamicAdUnit: String? get() = nativeAdUnitId
}
