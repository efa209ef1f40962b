package ads.analytics2

import ads.banner.BannerAdView
import ads.nativead.model.NativeAdInfo
import app.ads.errors.AdErrorCause

/**
 * What one banner event carries to the [AdEventListener]s: the banner view, the network and tier
 * that served it (when known), the creative's ids and revenue, and the error of a failed load.
 */
class AdAnalyticData @JvmOverloads constructor(
    val adView: BannerAdView,
    val adNet: String? = null,
    val tier: String? = null,
    val adInfo: NativeAdInfo? = null,
    val adError: AdErrorCause? = null,
) {
    /** The tier that served the banner; the listeners report it as the tier name. */
    val adTypeInner: String?
        get() = tier

    /** The same tier, under the name the debug panel's tracker reads. */
    val adType: String?
        get() = tier

    val errorCause: AdErrorCause?
        get() = adError

    /** Network and tier in one line, for the debug panel's banner info. */
    val details: String
        get() = "adNet=$adNet, tier=$tier"

    override fun toString(): String = "AdAnalyticData($details, info=${adInfo?.toStringReport()}, error=$adError)"
}
