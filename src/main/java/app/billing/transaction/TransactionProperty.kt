package app.billing.transaction

import com.google.gson.annotations.SerializedName as c_2

/**
 * Property names differ from their keys: productId goes out as item_type and product as item. cost
 * is in hundredths with truncation, so 4_999_999 micros gives 499.
 */
data class TransactionProperty(
    @c_2("cost") private val cost: Int?,
    @c_2("currency_code") private val currencyCode: String?,
    @c_2("type") private val type: String?,
    @c_2("item_type") private val productId: String?,
    @c_2("item") private val product: String?,
    @c_2("store_id") private val orderId: String? = null,
    @c_2("error") private val error: String? = null,
    @c_2("duration") private val duration: String? = null,
    @c_2("error_from") private val errorFrom: String? = null
)
