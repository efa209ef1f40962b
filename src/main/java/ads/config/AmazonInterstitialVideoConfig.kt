/*
 * Immutable settings for an Amazon video interstitial slot, with the same fields as the static
 * one.
 */
package ads.config

data class AmazonInterstitialVideoConfig(
    val isEnabled: Boolean,
    val appId: String,
    val priceMappingString: String,
    val slotId: String,
    val bidLifeTimeMillis: Long
): InterstitialConfig()
