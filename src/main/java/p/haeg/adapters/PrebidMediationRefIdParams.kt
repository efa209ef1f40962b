package p.haeg.adapters

/**
 * Every object type defaults to UNCACHEABLE unless a caller passes another.
 */
data class PrebidMediationRefIdParams(
    val webView: AdObjectType = AdObjectType.UNCACHEABLE,
    val androidDialog: AdObjectType = AdObjectType.UNCACHEABLE,
    val exoPlayer: AdObjectType = AdObjectType.UNCACHEABLE
)
