package ads.creative

import ads.nativead.model.NativeAdInfo
import com.smaato.sdk.banner.widget.BannerView

class AdCreativeInfo private constructor(
    private val creativeId: String?,
    private val revenuePerView: Double?
) : NativeAdInfo {

    override fun getAdCreativeId() = creativeId
    override fun getRevenuePerView() = revenuePerView
    /**
     * Precision is always "exact", whatever the revenue source.
     */
    override fun getRevenuePrecisionType() = "exact"
    override fun toStringReport() = "CreativeId=${getAdCreativeId()}"

    companion object {
        fun fromBanner(bannerView: BannerView, revenue: Double?): AdCreativeInfo? {
            val bannerCreativeId = bannerView.creativeId
            // Null only when both are missing; either value alone still yields an info.
            return if (bannerCreativeId == null && revenue == null) {
                null
            } else {
                AdCreativeInfo(bannerCreativeId, revenue)
            }
        }
    }
}
