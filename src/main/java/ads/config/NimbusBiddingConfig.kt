/*
 * Holds immutable native bidding settings as a NativeConfig subtype, tagged with an AdSourceType.
 */
package ads.config

import ads.nativead.model.AdSourceType

/**
 * Only admobAdUnit may be null, and data-class equality compares all twelve properties.
 */
data class NimbusBiddingConfig(
    val isEnabled: Boolean,
    val publisherKey: String,
    val apiKey: String,
    val metaAppId: String,
    val admobAdUnit: String?,
    val scaleRate: Double,
    val bidLifeTimeMillis: Long,
    val netPartners: String,
    val isRenderInFeedEnabled: Boolean,
    val isCustomExpiredCreativesEnabled: Boolean,
    val adVisibilityMinPercentage: Int,
    val nativeAdSourceType: AdSourceType,
) : NativeConfig()
