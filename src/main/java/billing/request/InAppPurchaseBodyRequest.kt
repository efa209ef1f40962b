/*
 * Request body for an in-app purchase, serialized by Gson under the SerializedName keys, so
 * transactionId is sent as txnId; purchaseType and productId may be null.
 */
package billing.request

import com.google.gson.annotations.SerializedName

data class InAppPurchaseBodyRequest(

    @SerializedName("txnId")
    private val transactionId: String,

    @SerializedName("platform")
    private val platform: String,

    @SerializedName("bundleId")
    private val bundleId: String,

    @SerializedName("purchaseType")
    private val purchaseType: String?,

    @SerializedName("productId")
    private val productId: String?,
)
