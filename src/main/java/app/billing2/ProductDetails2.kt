/*
 * Describes a purchasable product with two price pairs: one taken per pricing phase, one plain
 * currency code and micros amount. It also holds a formatted price string and optional one-time
 * offer details. Equality and hashing cover all seven fields. The nested offer is compared with
 * its own equals, so two products match only if their offers match field by field.
 */
package app.billing2

class ProductDetails2(
    val productId: String,
    val currencyCodeByPricingPhase: String,
    val priceMicrosByPricingPhase: Long,
    val currencyCode: String,
    val priceMicros: Long,
    val formattedPrice: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? = null
) {
    /**
     * A product with null offer details equals only another product whose offer details are also
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductDetails2) return false

        if (productId != other.productId) return false
        if (currencyCodeByPricingPhase != other.currencyCodeByPricingPhase) return false
        if (priceMicrosByPricingPhase != other.priceMicrosByPricingPhase) return false
        if (currencyCode != other.currencyCode) return false
        if (priceMicros != other.priceMicros) return false
        if (formattedPrice != other.formattedPrice) return false
        if (oneTimePurchaseOfferDetails != other.oneTimePurchaseOfferDetails) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + currencyCodeByPricingPhase.hashCode()
        result = 31 * result + priceMicrosByPricingPhase.hashCode()
        result = 31 * result + currencyCode.hashCode()
        result = 31 * result + priceMicros.hashCode()
        result = 31 * result + formattedPrice.hashCode()
        // A missing offer adds 0 to the hash, matching the null-equals-null rule in equals.
        result = 31 * result + (oneTimePurchaseOfferDetails?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text starts with "CustomProductDetails" and nests the offer's own toString.
        return "CustomProductDetails(productId=$productId, currencyCodeByPricingPhase=$currencyCodeByPricingPhase, priceMicrosByPricingPhase=$priceMicrosByPricingPhase, currencyCode=$currencyCode, priceMicros=$priceMicros, formattedPrice=$formattedPrice, oneTimePurchaseOfferDetails=$oneTimePurchaseOfferDetails)"
    }

}
