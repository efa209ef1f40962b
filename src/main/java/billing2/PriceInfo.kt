/*
 * Serializable price record: price string, currency code, Long amount and optional private id.
 */
package billing2

import kotlinx.serialization.Serializable

@Serializable
class PriceInfo(
        val price: String,
        val currencyCode: String,
        val priceAmount: Long,
        private val id: String? = null
)
