/*
 * Holds IronSource impression details and renders only the non-empty ids as an ampersand-joined
 * report.
 */
package co.n2

import ads.nativead.model.NativeAdInfo

class IronSourceAdCreativeId(
    override val revenuePerView: Double,
    private val adId: String?,
    private val precisionType: String,
    private val auctionId: String?,
    override val adCreativeId: String?,
) : NativeAdInfo {
    override val revenuePrecisionType: String
        get() = precisionType

    override fun toStringReport(): String {
        val adCreativeIdString = "CreativeId=$adCreativeId"
            .takeIf { !adCreativeId.isNullOrEmpty() }
        val adIdString = "AdId=$adId"
            .takeIf { !adId.isNullOrEmpty() }
        val auctionIdString = "AuctionId=$auctionId"
            .takeIf { !auctionId.isNullOrEmpty() }
        return buildString {
            if (adCreativeIdString != null) append(adCreativeIdString)
            // The separator is added only when the builder already holds text, so with no creative
            // id, adId "a" and auctionId "b" the report is "AdId=a&AuctionId=b" and never starts
            // with "&".
            if (adIdString != null) append(adIdString.let { if (isNotEmpty()) "&$it" else it })
            if (auctionIdString != null) append(auctionIdString.let { if (isNotEmpty()) "&$it" else it })
        }
    }
}
