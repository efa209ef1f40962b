/*
 * Pairs a formatted discount text with the product id it belongs to; the id may be null.
 */
package boost.paywall2

data class Discount(
    val discount: String,
    val boostId: String?,
)
