// Stand-in catalogue and purchase record behind the Play Billing stand-in (see BillingClient.kt).
package com.android.billingclient.api

/**
 * Lists every product asked for: a subscription with the base plans a store's console holds for the app's
 * paid subscription ("premium-subscription-<basic|plus>-<weekly|monthly|yearly>-v1..v3", the ids its
 * experiment picks from), an in-app product with one price. Purchases stay empty unless a test's own call sets them.
 */
object BillingStandIn {
    private const val CURRENCY = "USD"
    private val periods = mapOf("weekly" to "P1W", "monthly" to "P1M", "yearly" to "P1Y")
    private val tariffPrices = mapOf(
        "basic" to listOf(1_990_000L, 4_990_000L, 29_990_000L),
        "plus" to listOf(2_990_000L, 7_990_000L, 49_990_000L)
    )
    private val planPrices: Map<String, Long> = tariffPrices.flatMap { (tariff, prices) ->
        periods.keys.zip(prices).flatMap { (period, micros) ->
            (1..3).map { version -> "premium-subscription-$tariff-$period-v$version" to micros }
        }
    }.toMap()
    private const val IN_APP_PRICE = 2_990_000L

    @Volatile
    private var purchases: Map<String, List<Purchase>> = emptyMap()

    /** For tests only: the purchases the next queries of [productType] answer with. */
    fun setPurchases(productType: String, list: List<Purchase>) {
        purchases = purchases + (productType to list.toList())
    }

    /** For tests only: back to no purchases at all. */
    fun reset() {
        purchases = emptyMap()
    }

    internal fun purchases(productType: String): List<Purchase> = purchases[productType].orEmpty()

    internal fun productDetails(products: List<QueryProductDetailsParams.Product>): List<ProductDetails> =
        products.map { product ->
            if (product.productType == BillingClient.ProductType.SUBS) {
                ProductDetails(
                    productId = product.productId,
                    productType = product.productType,
                    title = product.productId,
                    oneTimePurchaseOfferDetails = null,
                    subscriptionOfferDetails = planPrices.map { (plan, micros) ->
                        ProductDetails.SubscriptionOfferDetails(
                            basePlanId = plan,
                            offerId = null,
                            offerToken = "${product.productId}:$plan",
                            pricingPhases = ProductDetails.PricingPhases(
                                listOf(ProductDetails.PricingPhase(micros, CURRENCY, format(micros), periods.getValue(plan.split("-")[3])))
                            )
                        )
                    }
                )
            } else {
                ProductDetails(
                    productId = product.productId,
                    productType = product.productType,
                    title = product.productId,
                    oneTimePurchaseOfferDetails = ProductDetails.OneTimePurchaseOfferDetails(
                        IN_APP_PRICE, CURRENCY, format(IN_APP_PRICE)
                    ),
                    subscriptionOfferDetails = null
                )
            }
        }

    private fun format(micros: Long): String = "$" + String.format(java.util.Locale.US, "%.2f", micros / 1_000_000.0)
}
