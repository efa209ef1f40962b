/*
 * Immutable settings for Facebook interstitial bidding: app and placement IDs plus bid lifetime.
 */
package ads.config

data class FacebookInterstitialBiddingConfig(
    val isEnabled: Boolean,
    val appId: String,
    val placementId: String,
    val bidLifeTimeMillis: Long
): InterstitialConfig()
