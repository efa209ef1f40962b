// Stand-in for Google Play Billing (com.android.billingclient:billing-ktx), which no registry here
// serves in the version the app calls. It connects at once, lists every product the app asks for
// from the stand-in catalogue (BillingStandIn) and answers every purchase query as unpaid; a
// purchase flow ends as cancelled. Only a test's own call to BillingStandIn.setPurchases puts a
// purchase in its answers.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

abstract class BillingClient {

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    abstract val isReady: Boolean

    abstract fun startConnection(listener: BillingClientStateListener)

    abstract fun endConnection()

    abstract fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult

    abstract fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener)

    abstract fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener)

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun enablePendingPurchases(params: PendingPurchasesParams): Builder = this

        fun build(): BillingClient = StandInBillingClient(
            requireNotNull(listener) { "Please provide a valid listener for purchases updates." }
        )
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}

/** The client [BillingClient.Builder.build] gives: all answers come from [BillingStandIn]. */
private class StandInBillingClient(private val listener: PurchasesUpdatedListener) : BillingClient() {
    private var connected = false

    override val isReady: Boolean
        get() = connected

    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(BillingResult.ok())
    }

    override fun endConnection() {
        connected = false
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // No store UI here: the flow ends as the user cancelling it, nothing is bought.
        val result = BillingResult(BillingResponseCode.USER_CANCELED, "")
        listener.onPurchasesUpdated(result, null)
        return result
    }

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        listener.onProductDetailsResponse(BillingResult.ok(), BillingStandIn.productDetails(params.productList))
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(BillingResult.ok(), BillingStandIn.purchases(params.productType))
    }
}
