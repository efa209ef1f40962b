/*
 * Holds one set of GeoEdge options: enablement, blocked-ad display and sample rate.
 */
package ads

data class GeoEdgeSettings (
    val isEnabled: Boolean,
    val isNeedShowBlockedAd: Boolean,
    val sampleRate: Double
)
