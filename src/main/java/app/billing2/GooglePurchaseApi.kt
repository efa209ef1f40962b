/*
 * Sends Google Play purchase data to the backend through BillingApi so the server can verify it.
 * Both token-based checks go through sendPurchase, which builds an InAppPurchaseBodyRequest tagged
 * "GOOGLE" and carrying the app's package name. They differ only in purchase type and whether a
 * product id is sent. verifyReceipt takes the other route: it Base64-encodes the raw receipt and
 * calls the oldMakePurchase endpoint. Every path returns the backend's RestResponse unchanged.
 */
package app.billing2

import android.util.Base64
import billing.purchase.PurchaseVerifier
import billing.request.InAppPurchaseBodyRequest
import mobi.garlavel.billing.data.BillingApi
import mobi.garlavel.network.RestResponse

/**
 * packageNameProvider is called on every send, so each request carries the value current at that
 * moment rather than one captured at construction.
 */
class GooglePurchaseApi(
    private val billingApi: BillingApi,
    private val packageNameProvider: () -> String
) : PurchaseVerifier {

    private suspend fun sendPurchase(
        transactionId: String,
        productId: String? = null,
        purchaseType: String? = null
    ): RestResponse<Void, Unit> {
        return billingApi.makePurchase(
            InAppPurchaseBodyRequest(
                transactionId,
                "GOOGLE",
                packageNameProvider(),
                purchaseType,
                productId
            )
        )
    }

    private suspend fun sendOldPurchase(
        receipt: String,
        productId: String,
        orderId: String?,
        purchaseItem: String?
    ): RestResponse<Void, Unit> {
        // The receipt is turned into bytes with Kotlin's default UTF-8 before encoding;
        // Base64.DEFAULT also inserts line breaks into long output.
        val base64Apk = android.util.Base64.encodeToString(receipt.toByteArray(), Base64.DEFAULT)

        return billingApi.oldMakePurchase(
            base64Apk,
            "google",
            productId,
            purchaseItem,
            orderId
        )
    }

    /**
     * Subscription tokens are sent with no product id, so the request's productId is null.
     */
    override suspend fun verifyPurchaseToken(purchaseToken: String): RestResponse<Void, Unit> {
        return sendPurchase(
            transactionId = purchaseToken,
            purchaseType = "SUBSCRIPTION"
        )
    }

    override suspend fun verifyPurchase(purchaseToken: String, productId: String): RestResponse<Void, Unit> {
        return sendPurchase(
            transactionId = purchaseToken,
            productId = productId,
            purchaseType = "CONSUMABLE"
        )
    }

    override suspend fun verifyReceipt(
        receipt: String,
        productId: String,
        orderId: String?,
        purchaseItem: String?
    ): RestResponse<Void, Unit> {
        return sendOldPurchase(
            receipt = receipt,
            productId = productId,
            orderId = orderId,
            purchaseItem = purchaseItem
        )
    }
}
