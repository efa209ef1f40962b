/*
 * Turns Google Play Billing objects into the app's own values: the pricing phase of a base plan,
 * readable error names, product query parameters and Purchase2 records. Each function is stateless
 * and works only on its arguments.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import app.billing2.Purchase2

object BillingUtils {
    /**
     * Picks the first offer whose basePlanId equals offerId and returns its first pricing phase. A
     * null input, no matching plan or an empty phase list all give null.
     */
    fun getFirstPricingPhase(
        productDetails: ProductDetails?,
        offerId: String?
    ): ProductDetails.PricingPhase? {
        val offer = productDetails
            ?.subscriptionOfferDetails
            ?.firstOrNull { it.basePlanId == offerId }

        return offer
            ?.pricingPhases
            ?.pricingPhaseList
            ?.firstOrNull()
    }

    /**
     * Codes not listed here, OK included, map to the generic "error" name.
     */
    fun toErrorName(errorCode: Int): String =
        when (errorCode) {
            BillingClient.BillingResponseCode.USER_CANCELED -> "user_canceled"
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "service_unavailable"
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "billing_unavailable"
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "item_unavailable"
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "developer_error"
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "item_already_owned"
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "item_not_owned"
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "service_disconnected"
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "feature_not_supported"
            else -> "error"
        }

    /**
     * Builds one query product per id, all with the same product type.
     */
    fun toQueryProducts(productIds: List<String>, productType: String) =
        productIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
        }

    fun getOneTimePurchaseOffer(productDetails: ProductDetails) =
        productDetails.oneTimePurchaseOfferDetails

    /**
     * A purchase with no products gives an empty string rather than null.
     */
    fun getFirstProductId(purchase: Purchase): String =
        purchase.products.firstOrNull().orEmpty()

    fun toPurchaseData(purchase: Purchase) = Purchase2(
        purchase.orderId,
        getFirstProductId(purchase),
        purchase.purchaseToken,
        purchase.originalJson
    )
}
