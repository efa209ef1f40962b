/*
 * Holds the price of a one-time purchase offer, with all three fields optional. Equality, hashing
 * and logging all cover every field.
 */
package app.billing2

class OneTimePurchaseOfferDetails(
    val priceCurrencyCode: String?,
    val priceAmountMicros: Long?,
    val formattedPrice: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OneTimePurchaseOfferDetails) return false

        if (priceCurrencyCode != other.priceCurrencyCode) return false
        if (priceAmountMicros != other.priceAmountMicros) return false
        if (formattedPrice != other.formattedPrice) return false

        return true
    }

    /**
     * Kotlin's nullable hashCode gives 0 for a null field, so an offer with all fields null still
     * hashes without throwing.
     */
    override fun hashCode(): Int {
        var result = priceCurrencyCode.hashCode()
        result = 31 * result + priceAmountMicros.hashCode()
        result = 31 * result + formattedPrice.hashCode()
        return result
    }

    override fun toString(): String {
        // Log output uses the "CustomOneTimePurchaseOfferDetails" prefix, not the class name, so
        // search logs for that text.
        return "CustomOneTimePurchaseOfferDetails(priceCurrencyCode=$priceCurrencyCode, priceAmountMicros=$priceAmountMicros, formattedPrice=$formattedPrice)"
    }

}
