/*
 * Builds a NativeAdInfo from an Inneractive ad spot's response, taking its demand source, creative
 * id, campaign id and revenue, and reports the three ids as an ampersand-joined string. fromAd is
 * the only way to create one; it returns null when the spot has no response, or when all three ids
 * are null or empty and no revenue is known.
 */
package co.n2

import ads.nativead.model.NativeAdInfo
import com.fyber.inneractive.sdk.external.InneractiveAdSpot

class InneractiveAdCreativeId private constructor(
    private val demandSource: String?,
    private val campaignId: String?,
    private val _adCreativeId: String?,
    private val _revenuePerView: Double?,
) : NativeAdInfo {
    override val adCreativeId: String? get() = _adCreativeId
    override val revenuePerView: Double? get() = _revenuePerView

    override fun toStringReport(): String = "DemandSource=$demandSource&CreativeID=$adCreativeId&CampaignID=$campaignId"

    companion object {
        @JvmStatic
        fun fromAd(inneractiveAdSpot: InneractiveAdSpot?, waterfallRevenue: Double? = null): InneractiveAdCreativeId? {
            val adResponse = inneractiveAdSpot?.adContent?.b?.t ?: return null
            val demandSource = adResponse.demandSource
            val adCreativeId = adResponse.creativeId
            val campaignId = adResponse.campaignId
            // A revenue passed in by the caller wins over the response's own pricing, so 0.5 given
            // and 1.2 priced gives 0.5.
            val revenue = waterfallRevenue ?: adResponse.pricing?.value

            if (demandSource.isNullOrEmpty()
                && adCreativeId.isNullOrEmpty()
                && campaignId.isNullOrEmpty()
                && revenue == null
            ) {
                return null
            }
            return InneractiveAdCreativeId(demandSource, campaignId, adCreativeId, revenue)
        }
    }
}
