// Stand-in for the value types of Google Play Billing (see BillingClient.kt): only what the app calls.
package com.android.billingclient.api

import org.json.JSONObject

class BillingResult(val responseCode: Int, val debugMessage: String) {
    companion object {
        internal fun ok() = BillingResult(BillingClient.BillingResponseCode.OK, "")
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingServiceDisconnected()
    fun onBillingSetupFinished(billingResult: BillingResult)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

class PendingPurchasesParams private constructor() {
    class Builder {
        /**
         * Both switches are ignored and the built params hold nothing, while Play Billing's
         * builder records which kinds of pending purchase the app supports.
         */
        fun enableOneTimeProducts(): Builder = this
        fun enablePrepaidPlans(): Builder = this
        fun build(): PendingPurchasesParams = PendingPurchasesParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class ProductDetails(
    val productId: String,
    val productType: String,
    val title: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
) {
    class OneTimePurchaseOfferDetails(
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val formattedPrice: String,
    )

    class SubscriptionOfferDetails(
        val basePlanId: String,
        val offerId: String?,
        val offerToken: String,
        val pricingPhases: PricingPhases,
    )

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val formattedPrice: String,
        val billingPeriod: String,
    )
}

/** A purchase as Play reports it, read from its JSON like the real class. */
class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    val orderId: String?
        get() = json.optString("orderId").takeIf { it.isNotEmpty() }

    val purchaseToken: String
        get() = json.optString("purchaseToken", json.optString("token"))

    val products: List<String>
        get() = json.optJSONArray("productIds")?.let { ids -> (0 until ids.length()).map { ids.getString(it) } }
            ?: listOfNotNull(json.optString("productId").takeIf { it.isNotEmpty() })

    /** Play's JSON holds 0 for purchased and 4 for pending. */
    val purchaseState: Int
        get() = when (json.optInt("purchaseState", 1)) {
            0 -> PurchaseState.PURCHASED
            4 -> PurchaseState.PENDING
            else -> PurchaseState.UNSPECIFIED_STATE
        }

    val isAcknowledged: Boolean
        get() = json.optBoolean("acknowledged", true)
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder {
            private var productId: String? = null
            private var productType: String? = null
            fun setProductId(productId: String): Builder = apply { this.productId = productId }
            fun setProductType(productType: String): Builder = apply { this.productType = productType }
            fun build(): Product = Product(requireNotNull(productId), requireNotNull(productType))
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class Builder {
        private var products: List<Product> = emptyList()
        fun setProductList(productList: List<Product>): Builder = apply { products = productList }
        fun build(): QueryProductDetailsParams = QueryProductDetailsParams(products)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder {
        private var productType: String? = null
        fun setProductType(productType: String): Builder = apply { this.productType = productType }
        fun build(): QueryPurchasesParams = QueryPurchasesParams(requireNotNull(productType))
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class QueryPurchaseHistoryParams private constructor(val productType: String) {
    class Builder {
        private var productType: String? = null
        fun setProductType(productType: String): Builder = apply { this.productType = productType }
        fun build(): QueryPurchaseHistoryParams = QueryPurchaseHistoryParams(requireNotNull(productType))
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String?) {
        class Builder {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null
            fun setProductDetails(productDetails: ProductDetails): Builder = apply { this.productDetails = productDetails }
            fun setOfferToken(offerToken: String): Builder = apply { this.offerToken = offerToken }
            fun build(): ProductDetailsParams = ProductDetailsParams(requireNotNull(productDetails), offerToken)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class Builder {
        private var list: List<ProductDetailsParams> = emptyList()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder = apply { this.list = list }
        /**
         * An empty list is accepted here, whereas Play Billing's builder rejects a flow built
         * without product details.
         */
        fun build(): BillingFlowParams = BillingFlowParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)
