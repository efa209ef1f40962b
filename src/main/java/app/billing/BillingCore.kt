/*
 * Declares the operations of a store billing client: setup and readiness checks, product, offer
 * and purchase queries, and launching a purchase from an Activity. Flows report purchased
 * products, purchases, the last purchase, error messages, purchase ids and purchase-flow status.
 * Purchase-flow status can be set as well as observed, and null is an accepted status.
 */
package app.billing

import android.app.Activity
import app.billing2.ProductDetails2
import app.billing2.Purchase2
import app.billing2.SubscriptionDetails
import app.billing2.SubscriptionOfferDetails
import kotlinx.coroutines.flow.Flow
import mobi.garlavel.billing.PurchaseFlowStatus
import kotlinx.coroutines.flow.SharedFlow

interface BillingCore {

    fun initialize()

    fun getPurchasedProductsFlow(): SharedFlow<List<SubscriptionDetails>>

    fun isReady(): Boolean

    fun getProducts(): List<SubscriptionDetails>

    /** Purchases the store holds now; the premium status store processes them when none is active. */
    val purchases: List<Purchase2>

    fun getSubscriptionProductsFlow(): SharedFlow<List<Purchase2>>

    fun getLastPurchaseFlow(): SharedFlow<ProductDetails2>

    /**
     * Offers are read per product id; BillingManagerImpl reads those of the product id premium.
     */
    fun getOffers(productId: String): List<SubscriptionOfferDetails>

    fun getErrorMessageFlow(): SharedFlow<String>

    fun setPurchaseFlowStatus(status: PurchaseFlowStatus?)

    fun getPurchaseFlowStatusFlow(): Flow<PurchaseFlowStatus?>

    /**
     * isInApp and isSubscription select the product type; content and offerId default to null,
     * which in-app launches rely on when they pass no offer.
     */
    fun launchPurchaseFlow(
        isInApp: Boolean,
        isSubscription: Boolean,
        activity: Activity,
        productId: String,
        content: String? = null,
        offerId: String? = null
    )

    fun getPurchaseIdFlow(): SharedFlow<String?>

    fun getProductList(): List<ProductDetails2>

    fun isPremiumActive(): Boolean

    /**
     * BillingManagerImpl calls this with a null content when it looks a product up by id alone.
     */
    fun findPurchase(productId: String, content: String?): ProductDetails2?

    fun isProductPurchasedFlow(productId: String): Flow<Boolean?>

}
