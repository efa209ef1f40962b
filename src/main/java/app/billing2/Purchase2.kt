/*
 * Holds one purchase: its optional order id, product id, purchase token and raw JSON. Equality and
 * hashing use all four, so the same token with different JSON counts as a different purchase.
 */
package app.billing2

class Purchase2(
    val orderId: String?,
    val productId: String,
    val purchaseToken: String,
    val originalJson: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Purchase2) return false

        if (orderId != other.orderId) return false
        if (productId != other.productId) return false
        if (purchaseToken != other.purchaseToken) return false
        if (originalJson != other.originalJson) return false

        return true
    }

    override fun hashCode(): Int {
        // A null orderId contributes 0 here, because Kotlin's nullable hashCode maps null to 0.
        var result = orderId.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + purchaseToken.hashCode()
        result = 31 * result + originalJson.hashCode()
        return result
    }

    override fun toString(): String {
        // Logs the token and the full JSON, using the "CustomPurchase" prefix.
        return "CustomPurchase(orderId=$orderId, productId=$productId, purchaseToken=$purchaseToken, originalJson=$originalJson)"
    }

}
