/*
 * Holds immutable bidding settings as an InterstitialConfig subtype, so unlike the native configs
 * it carries no AdSourceType.
 */
package ads.config

data class NimbusInterstitialBiddingConfig(
    val isEnabled: Boolean,
    val publisherKey: String,
    val apiKey: String,
    val scaleRate: Double,
    val bidLifeTimeMillis: Long,
    val netPartners: String,
    val admobAdUnit: String?,
    val vungleAppId: String?,
) : InterstitialConfig()
