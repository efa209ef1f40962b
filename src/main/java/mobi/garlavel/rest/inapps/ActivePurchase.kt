package mobi.garlavel.rest.inapps

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each property is bound to the JSON key named in its annotation.
 */
data class ActivePurchase(
    @c_2("orderId")
    val orderId: String,
    @c_2("purchaseType")
    val purchaseType: String,
    @c_2("expireTimestamp")
    val expireTimestamp: Long
)
