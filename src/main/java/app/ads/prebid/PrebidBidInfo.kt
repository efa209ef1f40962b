/*
 * Turns a Prebid bid's "key:value" keyword string into a read-only record that reports the bid
 * through the NativeAdInfo and AdRequestInfo interfaces. The companion's parse reads each hb_
 * field with AdHelper.extractKeywordValue and the bidder with PrebidHelper. It builds an instance
 * only when the string carries an identifying bid field, and the private constructor leaves parse
 * as the one way in. The overridden properties map stored values onto the interface with empty
 * strings for absent ones, and both report paths share formatReportString so their output layout
 * matches.
 */
package app.ads.prebid

import ads.adapters.AdHelper
import ads.adapters.PrebidHelper
import ads.analytics2.AdRequestInfo
import ads.nativead.model.NativeAdInfo
import org.prebid.mobile.PrebidMobile

class PrebidBidInfo private constructor(
    private val adId: String?,
    private val revenue: Double?,
    private val adDomain: String?,
    private val campaignId: String?,
    private val bidCreativeId: String?,
    private val impressionId: String?,
    private val target: String?,
    private val pageView: String?,
    private val bidSize: String?,
    private val bidId: String?,
    private val supplierId: String,
    private val nurlExist: Boolean?,
    private val burlExist: Boolean?
) : NativeAdInfo, AdRequestInfo {

    companion object {
        /**
         * Returns null when none of ad id, price, creative id, campaign id, domain or bid id is
         * present. Impression id, target, page view, size and the nurl/burl flags alone never make
         * a bid, and a missing bidder becomes an empty supplier id.
         */
        fun parse(keywords: String): PrebidBidInfo? {
            val adId = AdHelper.extractKeywordValue(keywords, "hb_adid:")
            val revenue = try {
                AdHelper.extractKeywordValue(keywords, "hb_price_custom:")?.toDouble()
            } catch (_: Throwable) {
                null
            }
            // Only whether a notice or billing URL is present is kept, not the URL itself, and an
            // empty value counts as absent.
            val nurlExist = !AdHelper.extractKeywordValue(keywords, "hb_nurl_custom:").isNullOrEmpty()
            val burlExist = !AdHelper.extractKeywordValue(keywords, "hb_burl_custom:").isNullOrEmpty()
            val bidId = AdHelper.extractKeywordValue(keywords, "hb_id:")
            val adDomain = AdHelper.extractKeywordValue(keywords, "hb_adomain:")
            val campaignId = AdHelper.extractKeywordValue(keywords, "hb_cid:")
            val creativeId = AdHelper.extractKeywordValue(keywords, "hb_crid:")
            // if something is non-empty, then it's a bid
            val isImportant = !adId.isNullOrEmpty() ||
                    revenue != null ||
                    !creativeId.isNullOrEmpty() ||
                    !campaignId.isNullOrEmpty() ||
                    !adDomain.isNullOrEmpty() ||
                    !bidId.isNullOrEmpty()
            if (!isImportant) {
                return null;
            }

            return PrebidBidInfo(
                adId = adId,
                revenue = revenue,
                adDomain = adDomain,
                campaignId = campaignId,
                bidCreativeId = creativeId,
                impressionId = AdHelper.extractKeywordValue(keywords, "hb_impid:"),
                target = AdHelper.extractKeywordValue(keywords, "hb_to:"),
                pageView = AdHelper.extractKeywordValue(keywords, "hb_pv:"),
                bidSize = AdHelper.extractKeywordValue(keywords, "hb_size:"),
                bidId = bidId,
                supplierId = PrebidHelper.extractBidder(keywords).orEmpty(),
                nurlExist = nurlExist,
                burlExist = burlExist
            )
        }

        /**
         * The advertiser domain that a bid's "key:value" keyword string carries, e.g. "hb_pb:1.20,hb_adomain:x.com"
         * gives "x.com"; null when the bid names none.
         */
        fun parseAdDomain(keywords: String): String? = AdHelper.extractKeywordValue(keywords, "hb_adomain:")

        fun buildReportString(keywords: String): String {
            return formatReportString(
                AdHelper.extractKeywordValue(keywords, "hb_adomain:"),
                AdHelper.extractKeywordValue(keywords, "hb_cid:"),
                AdHelper.extractKeywordValue(keywords, "hb_adid:"),
                AdHelper.extractKeywordValue(keywords, "hb_crid:")
            )
        }

        /**
         * Kotlin string templates print null values as the text "null", so a bid without a domain
         * gives "Domain=null&CId=...".
         */
        fun formatReportString(
            adDomain: String?,
            campaignId: String?,
            adId: String?,
            creativeId: String?
        ): String =
            "Domain=$adDomain&CId=$campaignId&AdId=$adId&CrId=$creativeId"
    }

    override val size: String get() = bidSize ?: ""

    override val adUnitId: String get() = target ?: ""

    override val placement: String get() = PrebidMobile.getPrebidServerAccountId()

    override val creativeId: String get() = PrebidMobile.getPrebidServerAccountId()

    override val network: String get() = supplierId

    override val format: String get() = pageView ?: ""

    override val adBidId: String get() = "BidId=$bidId"

    /**
     * Scales the price down by 1000, so a price of 2.5 gives 0.0025. It is null when no price was
     * parsed.
     */
    override val revenuePerView: Double? get() = revenue?.div(1000)

    override val revenuePrecisionType: String get() = "exact"

    override val transactionId: String get() = impressionId ?: ""

    override val isBurlExist: Boolean? get() = burlExist

    override val isNurlExist: Boolean? get() = nurlExist

    override fun toStringReport(): String =
        formatReportString(adDomain, campaignId, adId, bidCreativeId)

    /**
     * Appends the bid id part, giving for example "...&CrId=c1&BidId=b7"; a missing bid id shows
     * as "BidId=null".
     */
    override fun toStringReportWithBidId(): String = "${toStringReport()}&${adBidId}"
}
