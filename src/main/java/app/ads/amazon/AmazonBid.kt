/*
 * Turns an ad's keyword string, revenue and creative id into a NativeAdInfo bid that reports an
 * exact revenue. The companion Factory is the only way to build one, since the constructor is
 * private. create and createVideoBid differ only in the keyword they search for, and both share
 * createImpl's rule for returning null. Report strings are built from formatCreativeId and the
 * "BidId=" prefix.
 */
package app.ads.amazon

import ads.adapters.AdHelper
import app.logging.SoftAssertions
import ads.nativead.model.NativeAdInfo

class AmazonBid private constructor(
    private val bidId: String?,
    private val creativeId: String?,
    private val revenue: Double?
) : NativeAdInfo {

    /**
     * The prefix is added even when bidId is null, so a bid kept alive by revenue alone reports
     * "BidId=null".
     */
    override val adBidId: String? get() = "BidId=$bidId"

    override val adCreativeId: String? get() = creativeId

    override val revenuePerView: Double? get() = revenue

    override val revenuePrecisionType: String get() = "exact"

    override fun toStringReport(): String {
        return Factory.formatCreativeId(adCreativeId)
    }

    override fun toStringReportWithBidId(): String {
        // For creative "c1" and bid "b2" this gives "CreativeId=c1&BidId=b2".
        return "${toStringReport()}&${adBidId}"
    }

    companion object Factory {

        private fun createImpl(
            keywords: String?,
            revenue: Double?,
            keyword: String,
            creativeId: String?
        ): AmazonBid? {
            // The check below receives the full keywords, so the raw input shows up with any
            // report of an empty id.
            val bidId = AdHelper.extractKeywordValue(keywords, keyword)
            SoftAssertions.assertFalse(
                "amazon bid id is empty with keywords = $keywords",
                bidId == null || bidId.isEmpty()
            )
            // A bid is dropped only when both the id and the revenue are missing; either one alone
            // is enough to build it.
            return if (bidId.isNullOrEmpty() && revenue == null) {
                null
            } else {
                AmazonBid(bidId, creativeId, revenue)
            }
        }

        fun create(keywords: String?, revenue: Double?, creativeId: String?): AmazonBid? {
            return createImpl(keywords, revenue, "amzn_b:", creativeId)
        }

        fun createVideoBid(keywords: String?, revenue: Double?, creativeId: String?): AmazonBid? {
            return createImpl(keywords, revenue, "amzn_vid:", creativeId)
        }

        fun formatCreativeId(creativeId: String?): String {
            return "CreativeId=$creativeId"
        }
    }
}
