package billing.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * purchaseType and productId may be null. The other three fields are required.
 */
data class InAppPurchaseBodyRequest(

    @c_2("txnId")
    private val transactionId: String,

    @c_2("platform")
    private val platform: String,

    @c_2("bundleId")
    private val bundleId: String,

    @c_2("purchaseType")
    private val purchaseType: String?,

    @c_2("productId")
    private val productId: String?,
)
