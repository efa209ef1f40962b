/*
 * Holds one subscription offer: its base plan, price amount, currency and optional offer id. All
 * four fields take part in equality and hashing.
 */
package app.billing2

class SubscriptionOfferDetails(
    val basePlanId: String,
    val priceAmount: Long,
    val currencyCode: String,
    val offerId: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionOfferDetails) return false

        if (basePlanId != other.basePlanId) return false
        if (priceAmount != other.priceAmount) return false
        if (currencyCode != other.currencyCode) return false
        if (offerId != other.offerId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = basePlanId.hashCode()
        result = 31 * result + priceAmount.hashCode()
        result = 31 * result + currencyCode.hashCode()
        // A null offerId adds 0, so offers that differ only by a null versus missing id cannot
        // occur; null matches only null.
        result = 31 * result + (offerId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CustomSubscriptionOfferDetails(basePlanId=$basePlanId, priceAmount=$priceAmount, currencyCode=$currencyCode, offerId=$offerId)"
    }

}
