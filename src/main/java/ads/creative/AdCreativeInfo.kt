/*
 * Adapts a Smaato banner's creative id plus a revenue figure to NativeAdInfo, with precision
 * always reported as exact.
 */
package ads.creative

import ads.nativead.model.NativeAdInfo
import com.smaato.sdk.banner.widget.BannerView

class AdCreativeInfo private constructor(
    override val adCreativeId: String?,
    override val revenuePerView: Double?
) : NativeAdInfo {

    override val revenuePrecisionType get() = "exact"
    override fun toStringReport() = "CreativeId=${adCreativeId}"

    companion object {
        fun fromBanner(bannerView: BannerView, revenue: Double?): AdCreativeInfo? {
            val bannerCreativeId = bannerView.creativeId
            // Returns null only if both are missing; a null creative id with revenue 0.5 still
            // yields an instance.
            return if (bannerCreativeId == null && revenue == null) {
                null
            } else {
                AdCreativeInfo(bannerCreativeId, revenue)
            }
        }
    }
}
