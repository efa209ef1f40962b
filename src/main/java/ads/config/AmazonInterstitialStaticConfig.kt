/*
 * Immutable settings for an Amazon static interstitial slot, as an InterstitialConfig.
 */
package ads.config

data class AmazonInterstitialStaticConfig(
    val isEnabled: Boolean,
    val appId: String,
    val priceMappingString: String,
    val slotId: String,
    val bidLifeTimeMillis: Long
): InterstitialConfig()
