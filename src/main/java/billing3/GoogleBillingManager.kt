/*
 * Adapts a Google Play Billing feature store to the BillingCore interface, turning ProductDetails
 * and Purchase objects into the app's ProductDetails2, Purchase2 and SubscriptionDetails types.
 * Synchronous getters read the store's current state, and several flow getters map the store's
 * states stream. Purchase requests and status changes go back to the store as UiAction values
 * through accept. Five shared flows carry values pushed in from outside through the update
 * methods, each emitted with tryEmit so callers never suspend. The store is resolved through a
 * dagger Lazy on first use, and initialize triggers that ahead of time.
 */
package billing3

import android.app.Activity
import billing.BillingUtils
import billing.ConnectionState
import app.billing.BillingCore
import app.billing2.OneTimePurchaseOfferDetails
import app.billing2.ProductDetails2
import app.billing2.Purchase2
import app.billing2.SubscriptionDetails
import app.billing2.SubscriptionOfferDetails
import app.billing.google.BillingFeature
import binding.states
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import dagger.Lazy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map
import mobi.garlavel.billing.PurchaseFlowStatus
import kotlinx.coroutines.flow.distinctUntilChanged

class GoogleBillingManager(private val googleBillingStoreLazy: Lazy<BillingFeature>) :
    BillingCore {

    /**
     * Dagger's Lazy creates the feature on the first get() and returns that same instance on later
     * calls.
     */
    private val store: BillingFeature
        get() = googleBillingStoreLazy.get()

    /**
     * These flows have no replay, so a value emitted while nothing collects is lost; the one-slot
     * extra buffer lets tryEmit succeed while a collector is briefly behind.
     */
    private val purchasesState: MutableSharedFlow<List<Purchase2>> =
        MutableSharedFlow(extraBufferCapacity = 1)
    private val reasonState: MutableSharedFlow<String> =
        MutableSharedFlow(extraBufferCapacity = 1)
    private val productState: MutableSharedFlow<ProductDetails2> =
        MutableSharedFlow(extraBufferCapacity = 1)
    private val contentIdState: MutableSharedFlow<String?> =
        MutableSharedFlow(extraBufferCapacity = 1)
    private val subscriptionsState: MutableSharedFlow<List<SubscriptionDetails>> =
        MutableSharedFlow(extraBufferCapacity = 1)

    // Highest non-zero price among the offer's pricing phases, or 0 if there is none.
    private fun selectMaxPhasePrice(offerDetails: ProductDetails.SubscriptionOfferDetails): Long {
        // Zero-price phases such as free trials are skipped, so phases of 0, 4990000 and 9990000
        // micros give 9990000, and a list of only zero phases gives 0.
        return offerDetails.pricingPhases.pricingPhaseList
            .filter { it.priceAmountMicros != 0L }
            .maxByOrNull { it.priceAmountMicros }?.priceAmountMicros ?: 0L
    }

    /**
     * Emits what updateSubscriptions pushes rather than the store's state, while getProducts gives
     * the same mapping from the current store state on demand.
     */
    override fun getPurchasedProductsFlow(): SharedFlow<List<SubscriptionDetails>> = subscriptionsState


    /**
     * distinctUntilChanged drops store updates that leave the purchase flow status as it was, so
     * collectors see each status once per change.
     */
    override fun getPurchaseFlowStatusFlow(): Flow<PurchaseFlowStatus?> =
        store.states
            .map { it.purchaseFlowStatus }
            .distinctUntilChanged()

    override fun getProductList(): List<ProductDetails2> = productDetailsList

    /** Purchases of the store's current state as the billing core hands them on. */
    override val purchases: List<Purchase2>
        get() = store.state.activePurchases
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .map {
                // Only purchases in the PURCHASED state are kept, so pending ones are left out,
                // and a missing order id becomes an empty string.
                Purchase2(
                    orderId = it.orderId ?: "",
                    productId = BillingUtils.getFirstProductId(it),
                    purchaseToken = it.purchaseToken,
                    originalJson = it.originalJson
                )
            }

    override fun getErrorMessageFlow(): SharedFlow<String> = reasonState

    override fun getPurchaseIdFlow(): SharedFlow<String?> = contentIdState

    override fun isPremiumActive(): Boolean = store.state.isPurchaseFinished

    /**
     * Recomputed from the store state on every read; a missing pricing phase or one-time offer
     * yields empty strings and zero micros rather than null.
     */
    private val productDetailsList: List<ProductDetails2>
        get() = store.state.productDetails
            .map { productDetails ->
                ProductDetails2(
                    productId = productDetails.productId,
                    currencyCodeByPricingPhase = BillingUtils.getFirstPricingPhase(productDetails, null)?.priceCurrencyCode
                        ?: "",
                    priceMicrosByPricingPhase = BillingUtils.getFirstPricingPhase(productDetails, null)?.priceAmountMicros
                        ?: 0L,
                    currencyCode = BillingUtils.getOneTimePurchaseOffer(productDetails)?.priceCurrencyCode
                        ?: "",
                    priceMicros = BillingUtils.getOneTimePurchaseOffer(productDetails)?.priceAmountMicros
                        ?: 0L,
                    formattedPrice = BillingUtils.getOneTimePurchaseOffer(productDetails)?.formattedPrice
                        ?: "",
                    oneTimePurchaseOfferDetails = productDetails.oneTimePurchaseOfferDetails?.let {
                        // Null when the product has no one-time offer, such as a subscription
                        // product.
                        OneTimePurchaseOfferDetails(
                            priceCurrencyCode = it.priceCurrencyCode,
                            priceAmountMicros = it.priceAmountMicros,
                            formattedPrice = it.formattedPrice
                        )
                    }
                )
            }

    /**
     * Reading store forces the Lazy to create the feature now instead of at the first billing
     * call.
     */
    override fun initialize() {
        store
    }

    /**
     * Ready needs both an available connection and at least one loaded product, so it stays false
     * while connected if the product list is still empty.
     */
    override fun isReady(): Boolean {
        return (store.state.connectionStatus == ConnectionState.AVAILABLE
                && store.state.productDetails.isNotEmpty())
    }

    override fun launchPurchaseFlow(
        isInApp: Boolean,
        isSubscription: Boolean,
        activity: Activity,
        productId: String,
        content: String?,
        offerId: String?
    ) {
        // Nothing is returned here; the outcome reaches callers through the store's state and the
        // flows above.
        store.accept(
            BillingFeature.UiAction.BuyProduct(
                isInApp,
                isSubscription,
                activity,
                productId,
                content,
                offerId
            )
        )
    }

    override fun findPurchase(
        productId: String,
        content: String?
    ): ProductDetails2? {
        // An unknown product id returns null rather than a product filled with default values.
        val productDetails =
            store.state.productDetails.find { it.productId == productId } ?: return null

        // Unlike productDetailsList, this passes the content to the pricing phase lookup (null
        // becomes an empty string), lowercases the one-time currency code and leaves
        // oneTimePurchaseOfferDetails out.
        return ProductDetails2(
            productId = productDetails.productId,
            currencyCodeByPricingPhase = BillingUtils.getFirstPricingPhase(productDetails, content.orEmpty())?.priceCurrencyCode
                ?: "",
            priceMicrosByPricingPhase = BillingUtils.getFirstPricingPhase(productDetails, content.orEmpty())?.priceAmountMicros
                ?: 0L,
            currencyCode = BillingUtils.getOneTimePurchaseOffer(productDetails)?.priceCurrencyCode?.lowercase()
                ?: "",
            priceMicros = BillingUtils.getOneTimePurchaseOffer(productDetails)?.priceAmountMicros
                ?: 0L,
            formattedPrice = BillingUtils.getOneTimePurchaseOffer(productDetails)?.formattedPrice
                ?: ""
        )
    }

    override fun getOffers(productId: String): List<SubscriptionOfferDetails> {
        val productDetails =
            store.state.productDetails.find { it.productId == productId }
        // Gives an empty list when the product is unknown or has no subscription offers.
        return productDetails?.subscriptionOfferDetails?.let { offers ->
            offers.map { offer ->
                val phasePrice = selectMaxPhasePrice(offer)
                // The currency comes from the phase whose price equals the chosen maximum, so
                // phases of 0 and 9990000 micros take the second phase's currency, and an offer
                // with no phases gets an empty string.
                SubscriptionOfferDetails(
                    basePlanId = offer.basePlanId,
                    priceAmount = phasePrice,
                    currencyCode = offer.pricingPhases.pricingPhaseList.find { it.priceAmountMicros == phasePrice }
                        ?.priceCurrencyCode
                        ?: "",
                    offerId = offer.offerId
                )
            }
        } ?: emptyList()
    }

    override fun setPurchaseFlowStatus(purchaseFlowStatus: PurchaseFlowStatus?) {
        store.accept(
            BillingFeature.UiAction.UpdatePurchaseStatus(purchaseFlowStatus)
        )
    }

    /**
     * Emits what updatePurchases pushes and does not follow the store's activePurchases.
     */
    override fun getSubscriptionProductsFlow(): SharedFlow<List<Purchase2>> = purchasesState

    /**
     * Matches any active purchase by its first product id, whatever its purchase state, and emits
     * on every store state update, repeated values included.
     */
    override fun isProductPurchasedFlow(productId: String): Flow<Boolean> =
        store.states
            .map { state ->
                state.activePurchases.find { purchase ->
                    BillingUtils.getFirstProductId(purchase) == productId
                } != null
            }

    override fun getLastPurchaseFlow(): SharedFlow<ProductDetails2> = productState

    /**
     * Same mapping as the flow fed by updateSubscriptions, but read from the store's current
     * product details.
     */
    override fun getProducts(): List<SubscriptionDetails> = toSubscriptionDetails(store.state.productDetails)

    fun updateSubscriptions(subscriptionDetails: List<ProductDetails>) {
        // tryEmit never suspends, and its result is not checked, so a value is dropped while a
        // slow collector still holds the single buffer slot.
        subscriptionsState.tryEmit(toSubscriptionDetails(subscriptionDetails))
    }

    private fun toSubscriptionDetails(subscriptionDetails: List<ProductDetails>): List<SubscriptionDetails> {
        // Products without subscription offers, such as one-time products, are dropped.
        return (subscriptionDetails.filter { it.subscriptionOfferDetails != null }
            .map {
                // The currency here comes from the first pricing phase, while getOffers takes it
                // from the highest-priced phase.
                SubscriptionDetails(
                    productId = it.productId,
                    customSubscriptionOfferDetails = it.subscriptionOfferDetails?.let { offers ->
                        offers.map { offer ->
                            SubscriptionOfferDetails(
                                basePlanId = offer.basePlanId,
                                priceAmount = selectMaxPhasePrice(offer),
                                currencyCode = offer.pricingPhases.pricingPhaseList.firstOrNull()?.priceCurrencyCode
                                    ?: "",
                                offerId = offer.offerId
                            )
                        }
                    } ?: emptyList(),
                )
            })
    }

    /**
     * Feeds getSubscriptionProductsFlow, with the same drop rule as updateSubscriptions.
     */
    fun updatePurchases(purchases: List<Purchase2>) {
        purchasesState.tryEmit(purchases)
    }

    /**
     * Feeds getLastPurchaseFlow.
     */
    fun updateProduct(productDetails2: ProductDetails2) {
        productState.tryEmit(productDetails2)
    }

    /**
     * Feeds getErrorMessageFlow.
     */
    fun updateReason(reason: String) {
        reasonState.tryEmit(reason)
    }

    /**
     * Feeds getPurchaseIdFlow, where null is a valid value to emit.
     */
    fun updateContentId(contentId: String?) {
        contentIdState.tryEmit(contentId)
    }
}
