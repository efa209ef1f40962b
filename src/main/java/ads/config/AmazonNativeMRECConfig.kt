/*
 * Immutable settings for an Amazon native MREC slot, carrying an AdSourceType alongside the app,
 * slot and price-mapping values.
 */
package ads.config

import ads.nativead.model.AdSourceType

data class AmazonNativeMRECConfig(
    val isEnabled: Boolean,
    val appId: String,
    val priceMappingString: String,
    val slotId: String,
    val bidLifeTimeMillis: Long,
    val nativeAdSourceType: AdSourceType
): NativeConfig()
