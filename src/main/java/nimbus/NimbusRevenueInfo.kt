/*
 * Exposes a Nimbus bid's net and gross revenue and its ids as NativeAdInfo with exact revenue
 * precision.
 */
package nimbus

import ads.nativead.model.NativeAdInfo

class NimbusRevenueInfo(
    private val netRevenue: Double,
    private val grossRevenue: Double,
    adCreativeId: String?,
    private val bidId: String?
) : NativeAdInfo {
    override val revenuePrecisionType: String = "exact"
    override val adBidId: String? = "BidId=$bidId"
    override val adCreativeId: String? = adCreativeId
    override val revenuePerView: Double = netRevenue
    override val grossRevenuePerView: Double = grossRevenue
    override fun toStringReport(): String = "CreativeId=$adCreativeId"
    /**
     * With creative c1 and bid b2 this gives CreativeId=c1&BidId=b2; a null id prints as null.
     */
    override fun toStringReportWithBidId(): String = "${toStringReport()}&$adBidId"
}
