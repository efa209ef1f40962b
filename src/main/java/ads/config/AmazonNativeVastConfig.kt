/*
 * Immutable settings for an Amazon native VAST slot: the Amazon bid fields, plus the player width
 * and height, the VAST URL with its parameters, and the AdSourceType.
 */
package ads.config

import ads.nativead.model.AdSourceType

data class AmazonNativeVastConfig(
    val isEnabled: Boolean,
    val appId: String,
    val priceMappingString: String,
    val slotId: String,
    val bidLifeTimeMillis: Long,
    val playerWidth: Long,
    val playerHeight: Long,
    val vastUrl: String,
    val vastUrlParams: String,
    val nativeAdSourceType: AdSourceType
): NativeConfig()
