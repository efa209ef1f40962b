package bidding

/**
 * The AdMob side of a Nimbus bidding source: the AdMob native ad unit that Nimbus' AdMob demand
 * renders through, or null when the config names none ("none").
 */
class AdRequestExtras(val nativeAdUnitId: String?)
