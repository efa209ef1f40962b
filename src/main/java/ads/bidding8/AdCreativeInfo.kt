/*
 * Turns a bidding auction result into native ad info that exposes revenue per view, marked as
 * exact, and a query-string style report of creative id, cid and demand source.
 */
package ads.bidding8

import io.bidmachine.models.AuctionResult
import ads.nativead.model.NativeAdInfo

class AdCreativeInfo private constructor(
    override val adCreativeId: String,
    private val cid: String?,
    private val demandSource: String?,
    private val revenue: Double
) : NativeAdInfo {

    override val revenuePerView: Double get() {
        return revenue
    }

    override val revenuePrecisionType: String get() {
        return "exact"
    }

    override fun toStringReport(): String {
        return buildReportString(adCreativeId, cid, demandSource)
    }

    companion object Factory {
        fun fromAuctionResult(result: AuctionResult?): AdCreativeInfo? {
            // A null result gives null; otherwise price is divided by 1000, so a price of 2.5
            // becomes 0.0025 revenue per view.
            return result?.run {
                AdCreativeInfo(
                    creativeId,
                    cid,
                    demandSource,
                    price / 1000.0
                )
            }
        }

        fun buildReportString(creativeId: String, cid: String?, demandSource: String?): String {
            // A null cid or demand source is printed as the text null.
            return "CreativeId=$creativeId&CId=$cid&DemandSource=$demandSource"
        }
    }
}
