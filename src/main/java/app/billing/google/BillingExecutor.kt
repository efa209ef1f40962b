/*
 * Runs Google Play Billing for an MVI feature. A StartConnection command builds the client if
 * needed and connects to it. A successful setup then loads product details and both kinds of
 * existing purchases in separate coroutines. Results leave in two ways: as BillingFeature events
 * emitted through the base executor, and as updates pushed into GoogleBillingManager. A purchase
 * request looks up product details already held in state, and the connection status in state stops
 * a new connection attempt while one is pending.
 */
package app.billing.google

import android.app.Activity
import ads.state.AdStateProvider
import app.billing2.ProductDetails2
import app.logging.SoftAssertions
import app.util2.rethrowCancellation
import billing.BillingUtils
import billing.ConnectionState
import billing.RetryHelper
import billing3.GoogleBillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import mvi.BaseExecutor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobi.garlavel.billing.PurchaseFlowStatus

/**
 * allInAppIds and allSubscriptionsIds are the only products queried after setup.
 * billingClientBuilder is invoked each time a new client is built.
 */
class BillingExecutor(
    private val billingClientBuilder:() -> BillingClient.Builder,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val billingCoreManager: GoogleBillingManager,
    private val allSubscriptionsIds:List<String>,
    private val allInAppIds:List<String>
) : BaseExecutor<BillingFeature.UiAction, BillingFeature.Command, BillingFeature.State, BillingFeature.Event, Unit>(
    coroutinesDispatchersProvider.fallbackState
) {

    /**
     * Assigned only in startDataSourceConnections. Every other member that reads it assumes that
     * assignment has already happened.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Shares the executor's scope. It schedules reconnects after a disconnect and is reset once
     * setup succeeds.
     */
    private val retryHelper = RetryHelper(scope = scope)

    private fun startDataSourceConnections() {
        scope.launch {
            // If the existing client is ready, the call below does nothing, because
            // connectToPlayBillingService only acts on a client that is not ready. A client that
            // exists but is not ready is replaced by a new one.
            if (::billingClient.isInitialized && billingClient.isReady) {
                connectToPlayBillingService()
            } else {
                // The client is built on the provider's secondaryState context. The listener sends
                // purchase results to purchasesUpdateListener, and pending purchases are enabled
                // for one-time products and prepaid plans.
                billingClient = withContext(coroutinesDispatchersProvider.secondaryState) {
                    billingClientBuilder.invoke()
                        .setListener(purchasesUpdateListener)
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build())
                        .build()
                }
                connectToPlayBillingService()
            }
        }
    }

    private fun queryProductDetails() {
        scope.launch {
            rethrowCancellation(runCatching {
                withContext(coroutinesDispatchersProvider.secondaryState) {
                    // The two queries run one after the other, and the result lists in-app details
                    // before subscription details. For example, 2 in-app and 3 subscription ids
                    // give a 5-element list if all are found.
                    val queryInAppDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(BillingUtils.toQueryProducts(allInAppIds, BillingClient.ProductType.INAPP))
                        .build()

                    val querySubsDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(BillingUtils.toQueryProducts(allSubscriptionsIds, BillingClient.ProductType.SUBS))
                        .build()

                    // If the result list is null, the exception is thrown inside runCatching and
                    // ends in the onFailure branch.
                    val inAppDetails = billingClient.queryProductDetails(queryInAppDetailsParams).productDetailsList!!
                    val subsDetails = billingClient.queryProductDetails(querySubsDetailsParams).productDetailsList!!
                    inAppDetails + subsDetails
                }
            }).onSuccess {
                emit(BillingFeature.Event.ProductDetailsLoaded(it))
                // AVAILABLE is emitted only here, after details load, and not when setup finishes.
                emit(BillingFeature.Event.GoogleBillingConnectionStatusChanged(ConnectionState.AVAILABLE))
                billingCoreManager.updateSubscriptions(it)
            }.onFailure {
                SoftAssertions.fail("BillingExecutor error:$it")
            }
        }
    }

    private fun connectToPlayBillingService() {
        // Skipping while the status is CONNECTING keeps repeated StartConnection commands or
        // retries from calling startConnection a second time while one attempt is pending.
        if (state.connectionStatus != ConnectionState.CONNECTING) {
            if (!billingClient.isReady) {
                emit(BillingFeature.Event.GoogleBillingConnectionStatusChanged(ConnectionState.CONNECTING))
                scope.launch {
                    withContext(coroutinesDispatchersProvider.secondaryState) {
                        billingClient.startConnection(connectionStateListener)
                    }
                }
            }
        }
    }

    fun startPurchase(
        isInApp: Boolean,
        isSubscription: Boolean,
        activity: Activity,
        productId: String,
        selectedPurchaseItem: String?,
        offerId: String?
    ) {
        // The lookup uses only details already loaded into state. An unknown id, or a call made
        // before details load, soft-fails and launches nothing.
        val product: ProductDetails? = state.productDetails.firstOrNull { productDetails ->
            productDetails.productId == productId
        }
        if (product == null) {
            SoftAssertions.fail("Product details not found for productId $productId")
            return
        }
        billingCoreManager.updateContentId(selectedPurchaseItem)
        // isInApp is checked first, so a request flagged as both in-app and subscription goes
        // through the in-app path.
        when {
            isInApp -> {
                launchPurchaseFlow(activity, product, null)
            }
            isSubscription -> {
                // Missing values default to "" or 0. For example, a subscription with no one-time
                // offer gets currencyCode "", priceMicros 0 and formattedPrice "". Only the
                // one-time currency code is lowercased.
                val item = ProductDetails2(
                    productId = product.productId,
                    currencyCodeByPricingPhase = BillingUtils.getFirstPricingPhase(product, selectedPurchaseItem)?.priceCurrencyCode
                            ?: "",
                    priceMicrosByPricingPhase = BillingUtils.getFirstPricingPhase(product, selectedPurchaseItem)?.priceAmountMicros
                            ?: 0,
                    currencyCode = BillingUtils.getOneTimePurchaseOffer(product)?.priceCurrencyCode?.lowercase()
                            ?: "",
                    priceMicros = BillingUtils.getOneTimePurchaseOffer(product)?.priceAmountMicros ?: 0,
                    formattedPrice = BillingUtils.getOneTimePurchaseOffer(product)?.formattedPrice ?: ""
                )
                billingCoreManager.updateProduct(item)

                // Both the base plan and the offer id must match. A null offerId matches only an
                // entry whose offerId is null. If nothing matches, the token is null and the flow
                // launches without setOfferToken.
                val offerToken = product.subscriptionOfferDetails?.find { subscriptionOfferDetails ->
                    subscriptionOfferDetails.basePlanId == selectedPurchaseItem && subscriptionOfferDetails.offerId == offerId
                }?.offerToken

                launchPurchaseFlow(activity, product, offerToken)
            }
            else -> {
                SoftAssertions.fail("unsupported productId $productId")
            }
        }
    }

    private fun launchPurchaseFlow(
        activity: Activity,
        productDetails: ProductDetails,
        selectedOfferToken: String?
    ) {
        // This status is emitted before the flow starts. The BillingResult returned by
        // launchBillingFlow is not read, so the outcome arrives only through
        // purchasesUpdateListener.
        emit(BillingFeature.Event.PurchaseFlowStatusChanged(PurchaseFlowStatus(4)))
        val billingParamsBuilder = BillingFlowParams.newBuilder()

        val productDetailsParamsList =
            with(BillingFlowParams.ProductDetailsParams.newBuilder()) {
                setProductDetails(productDetails)

                if (selectedOfferToken != null) {
                    setOfferToken(selectedOfferToken)
                }
                this
            }.build()

        val billingParams = billingParamsBuilder
            .setProductDetailsParamsList(listOf(productDetailsParamsList))
            .build()

        billingClient.launchBillingFlow(activity, billingParams)
    }

    /**
     * Only an OK code with a non-empty list counts as success. Any other result, including OK with
     * an empty or null list, stores the name BillingUtils.toErrorName gives for the code and emits
     * PurchaseFlowStatus(1).
     */
    private val purchasesUpdateListener = PurchasesUpdatedListener { billingResult, purchasesList ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchasesList.isNullOrEmpty()) {
            emit(BillingFeature.Event.ActivePurchasesChanged(purchasesList))
            // Every purchase in the callback is forwarded, whether acknowledged or not, unlike the
            // startup queries.
            billingCoreManager.updatePurchases(purchasesList.map { BillingUtils.toPurchaseData(it) })
            return@PurchasesUpdatedListener
        }
        billingCoreManager.updateReason(BillingUtils.toErrorName(billingResult.responseCode))
        emit(BillingFeature.Event.PurchaseFlowStatusChanged(PurchaseFlowStatus(1)))
    }

    private val connectionStateListener = object : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            emit(BillingFeature.Event.GoogleBillingConnectionStatusChanged(ConnectionState.DISCONNECTED))
            // The retry calls connectToPlayBillingService again, so it is subject to the same
            // status and readiness checks.
            retryHelper.retryOnMainThread {
                connectToPlayBillingService()
            }
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // A result other than OK emits nothing and schedules no retry.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                retryHelper.reset()
                // The three queries are launched as separate coroutines, so their events can
                // arrive in any order.
                queryProductDetails()
                proceedQueryPurchasesInApp()
                proceedQueryPurchasesSubs()
            }
        }
    }

    private fun proceedQueryPurchasesInApp() {
        // This has no failure branch, so a failed query emits nothing and updates no manager data.
        scope.launch {
            val params = QueryPurchasesParams
                .newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

            rethrowCancellation(runCatching {
                withContext(coroutinesDispatchersProvider.secondaryState) {
                    billingClient.queryPurchasesAsync(params)
                }
            }).onSuccess { purchasesResult ->
                emit(BillingFeature.Event.ActivePurchasesChanged(purchasesResult.purchasesList))
                // The event carries all returned purchases, but the manager receives only the
                // unacknowledged ones.
                billingCoreManager.updatePurchases(
                    purchasesResult.purchasesList.filter { !it.isAcknowledged }.map { BillingUtils.toPurchaseData(it) }
                )
            }
        }
    }

    private fun proceedQueryPurchasesSubs() {
        // This mirrors the in-app query for subscriptions: the full list is emitted, only
        // unacknowledged purchases go to the manager, and failures are dropped.
        scope.launch {
            rethrowCancellation(runCatching {
                withContext(coroutinesDispatchersProvider.secondaryState) {
                    val params = QueryPurchasesParams
                        .newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()

                    billingClient.queryPurchasesAsync(params)
                }
            }).onSuccess { purchasesResult ->
                emit(BillingFeature.Event.ActivePurchasesChanged(purchasesResult.purchasesList))
                billingCoreManager.updatePurchases(
                    purchasesResult.purchasesList.filter { !it.isAcknowledged }.map { BillingUtils.toPurchaseData(it) }
                )
            }
        }
    }

    /**
     * StartConnection is the only command, and it triggers both the first connection and any later
     * reconnects.
     */
    override fun executeAction(action: BillingFeature.Command) {
        when (action) {
            BillingFeature.Command.StartConnection -> {
                startDataSourceConnections()
            }
        }
    }

    override fun handleIntent(intent: BillingFeature.UiAction) {
        when (intent) {
            is BillingFeature.UiAction.BuyProduct -> {
                startPurchase(
                    isInApp = intent.isInApp,
                    isSubscription = intent.isSubscription,
                    activity = intent.activity,
                    productId = intent.productId,
                    selectedPurchaseItem = intent.selectedPurchaseItem,
                    offerId = intent.offerId
                )
            }
            is BillingFeature.UiAction.UpdatePurchaseStatus -> {
                // The status from the UI is re-emitted unchanged. This is how the UI can overwrite
                // the status set by launchPurchaseFlow or purchasesUpdateListener.
                emit(BillingFeature.Event.PurchaseFlowStatusChanged(intent.status))
            }
        }
    }
}
