/*
 * Holds immutable NativeConfig settings: player dimensions, a VAST URL with its parameters,
 * several feature flags and an AdSourceType.
 */
package ads.config

import ads.nativead.model.AdSourceType

/**
 * No property is nullable, so every value must be supplied when the config is built.
 */
data class PrebidNativeVastConfig(
    val isEnabled: Boolean,
    val configId: String,
    val playerWidth: Long,
    val playerHeight: Long,
    val bidLifeTimeMillis: Long,
    val vastUrl: String,
    val vastUrlParams: String,
    val isVastWinNotificationEnabled: Boolean,
    val isSdkRenderingEnabled: Boolean,
    val isVast4Enabled: Boolean,
    val nativeAdSourceType: AdSourceType,
) : NativeConfig()
