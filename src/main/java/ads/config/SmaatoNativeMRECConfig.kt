/*
 * Holds immutable settings identified by publisherId and adspaceId as a NativeConfig subtype,
 * tagged with an AdSourceType.
 */
package ads.config

import ads.nativead.model.AdSourceType

data class SmaatoNativeMRECConfig(
    val isEnabled: Boolean,
    val publisherId: String,
    val adspaceId: String,
    val bidLifeTimeMillis: Long,
    val nativeAdSourceType: AdSourceType,
) : NativeConfig()
