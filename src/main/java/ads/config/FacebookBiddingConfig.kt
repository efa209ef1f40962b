/*
 * Immutable settings for Facebook native bidding: app and placement IDs, bid lifetime and
 * AdSourceType.
 */
package ads.config

import ads.nativead.model.AdSourceType

data class FacebookBiddingConfig(
    val isEnabled: Boolean,
    val appId: String,
    val placementId: String,
    val bidLifeTimeMillis: Long,
    val nativeAdSourceType: AdSourceType
): NativeConfig()
