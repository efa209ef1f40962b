/*
 * Has the same fields as PrebidNativeConfig but is a distinct type, so the two never compare
 * equal.
 */
package ads.config

import ads.nativead.model.AdSourceType

data class PrebidNativeMRECConfig(
    val isEnabled: Boolean,
    val configId: String,
    val bidLifeTimeMillis: Long,
    val nativeAdSourceType: AdSourceType,
) : NativeConfig()
