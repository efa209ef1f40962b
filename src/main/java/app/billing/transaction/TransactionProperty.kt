/*
 * Holds the fields of one transaction event as Gson serializes them.
 */
package app.billing.transaction

import com.google.gson.annotations.SerializedName

/**
 * Several Kotlin names differ from their JSON keys: productId is written as item_type, product as
 * item and orderId as store_id.
 */
data class TransactionProperty(
    @SerializedName("cost") private val cost: Int?,
    @SerializedName("currency_code") private val currencyCode: String?,
    @SerializedName("type") private val type: String?,
    @SerializedName("item_type") private val productId: String?,
    @SerializedName("item") private val product: String?,
    @SerializedName("store_id") private val orderId: String? = null,
    @SerializedName("error") private val error: String? = null,
    @SerializedName("duration") private val duration: String? = null,
    @SerializedName("error_from") private val errorFrom: String? = null
)
