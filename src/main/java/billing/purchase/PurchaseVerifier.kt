/*
 * Declares suspend checks of a purchase by token alone, by token plus product ID, or by receipt
 * with product ID and optional order and item.
 */
package billing.purchase

import mobi.garlavel.network.RestResponse

interface PurchaseVerifier {
    suspend fun verifyPurchaseToken(purchaseToken: String): RestResponse<Void, Unit>
    suspend fun verifyPurchase(
        purchaseToken: String,
        productId: String
    ): RestResponse<Void, Unit>

    suspend fun verifyReceipt(
        receipt: String,
        productId: String,
        orderId: String?,
        purchaseItem: String?
    ): RestResponse<Void, Unit>
}
