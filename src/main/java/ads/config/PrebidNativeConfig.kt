/*
 * Holds immutable settings keyed by configId as a NativeConfig subtype, tagged with an
 * AdSourceType.
 */
package ads.config

import ads.nativead.model.AdSourceType

data class PrebidNativeConfig(
    val isEnabled: Boolean,
    val configId: String,
    val bidLifeTimeMillis: Long,
    val nativeAdSourceType: AdSourceType,
) : NativeConfig()
