/*
 * Immutable settings for an Appodeal native MREC slot: seller ID, bid lifetime, AdSourceType and
 * the isNeedDeleteExpiredAd flag.
 */
package ads.config

import ads.nativead.model.AdSourceType

data class AppodealNativeMRECConfig(
    val isEnabled: Boolean,
    val sellerId: String,
    val bidLifeTimeMillis: Long,
    val nativeAdSourceType: AdSourceType,
    val isNeedDeleteExpiredAd: Boolean
): NativeConfig()
