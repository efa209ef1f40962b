/*
 * Groups a subscription product id with its list of offers. Equality uses list equality, so the
 * same offers in a different order do not match.
 */
package app.billing2

class SubscriptionDetails(
    val productId: String,
    val customSubscriptionOfferDetails: List<SubscriptionOfferDetails>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionDetails) return false

        if (productId != other.productId) return false
        // Lists compare element by element in order using SubscriptionOfferDetails.equals; for
        // example, [A, B] does not equal [B, A].
        if (customSubscriptionOfferDetails != other.customSubscriptionOfferDetails) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productId.hashCode()
        // List hashing is also order-sensitive, which keeps it consistent with equals.
        result = 31 * result + customSubscriptionOfferDetails.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomSubscriptionDetails(productId=$productId, customSubscriptionOfferDetails=$customSubscriptionOfferDetails)"
    }

}
