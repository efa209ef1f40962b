package ads.creative

import ads.nativead.model.NativeAdInfo

/**
 * What is known of an ad served by a plain waterfall tier (no bid): the revenue the tier is configured
 * with, and which source and slot showed it. [com.miteza.native_ad.CustomEventNative] reports it when its
 * adapter has no bid info of its own.
 */
class WaterfallCreativeIdBundle(private val waterfallRevenue: Double) : NativeAdInfo {
    var sourceName: String? = null
    var fallbackName: String? = null
    var position: Int? = null

    override val revenuePerView: Double?
        get() = waterfallRevenue

    override val nativeAdPosition: Int?
        get() = position

    override fun toStringReport(): String =
        "Waterfall revenue=$waterfallRevenue, source=$sourceName, fallback=$fallbackName, position=$position"
}
