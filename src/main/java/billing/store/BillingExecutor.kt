/*
 * Verifies store purchases with a backend and reports the outcome. subscribeToExternalEvents
 * starts collectors in the executor's scope that turn session validity and the selected item into
 * actions, and feed the subscription callback and analytics. When a non-empty purchase list
 * arrives, or a pending-purchase intent finds premium inactive, the first purchase is verified on
 * the secondary dispatcher. Each outcome is written back as a purchase-flow status on
 * billingCoreManager. Failures can re-enter processPurchaseOnBackend, with the shared retryCount
 * setting both the delay and the retry limit.
 */
package billing.store

import app.billing.BillingCore
import app.billing.BillingIdsProvider
import app.billing.containsInApp
import app.billing.containsSubscription
import app.billing.transaction.TransactionEvents.trackAcceptedProduct
import app.billing.transaction.TransactionEvents.trackErrorForProduct
import app.billing.transaction.TransactionEvents.trackStarted
import app.billing.transaction.TransactionEvents.trackStoreError
import billing2.ContentSink
import app.billing2.Purchase2
import app.billing4.SubscriptionsCallback
import app.error.mapError
import app.error.FunException
import app.util2.rethrowCancellation
import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import billing.purchase.PurchaseVerifier
import mvi.BaseExecutor
import mobi.garlavel.billing.PurchaseFlowStatus
import retrofit2.HttpException
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The provider's fallbackState seeds the base executor, and its secondaryState is the context used
 * for the backend verification calls.
 */
class BillingExecutor(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val repository: PurchaseVerifier,
    private val isUserSessionValidFlow: Flow<Boolean>,
    private val analyticsTracker: AnalyticsLogger,
    private val billingNotificationsProvider: ContentSink,
    private val isBoostPostUpsellEnabled: Boolean,
    private val billingIdsProvider: BillingIdsProvider,
    private val billingCoreManager: BillingCore,
    private val trialManagerProvider: SubscriptionsCallback
) : BaseExecutor<PremiumStatusStore.Intent, PremiumStatusStore.Event, PremiumStatusStore.State, PremiumStatusStore.Action, Unit>(
    coroutinesDispatchersProvider.fallbackState
) {

    /**
     * Shared by every purchase this executor handles and only incremented, in onPurchaseFailed; it
     * scales the backend delay and caps re-entries.
     */
    private var retryCount = 0
    /**
     * 3 seconds, so 3000 ms; multiplied by retryCount, the first backend call waits 0 ms and the
     * retries wait 3000, 6000, 9000 and 12000 ms.
     */
    private val delayMillis = TimeUnit.SECONDS.toMillis(3L)
    /**
     * Because onPurchaseFailed stops only when retryCount > maxRetries, retries run while
     * retryCount is 0 to 3, which allows at most four retries in total.
     */
    private val maxRetries = 3

    /**
     * The only event starts the external subscriptions; each call launches a new set of
     * collectors, so handling it twice duplicates every listener.
     */
    override fun executeAction(action: PremiumStatusStore.Event) {
        when (action) {
            PremiumStatusStore.Event.SubscribeToExternalEvents -> subscribeToExternalEvents()
        }
    }

    /**
     * Re-runs verification for stored purchases through processPendingPurchases.
     */
    override fun handleIntent(intent: PremiumStatusStore.Intent) {
        when (intent) {
            is PremiumStatusStore.Intent.UpdateBackendStatusIfUserHasPremiumWithoutEntitlements -> processPendingPurchases()
        }
    }

    private fun subscribeToExternalEvents() {
        // distinctUntilChanged keeps equal consecutive values from emitting repeated actions;
        // processPurchases does nothing while the resulting state flag is false.
        isUserSessionValidFlow
            .distinctUntilChanged()
            .onEach { isValid ->
                emit(PremiumStatusStore.Action.UserSessionValidChanged(isValid))
            }
            .launchIn(scope)

        // Empty lists are skipped here, and processPurchases uses only the first element of a
        // non-empty list.
        billingCoreManager.getSubscriptionProductsFlow()
            .onEach { purchases ->
                if (purchases.isNotEmpty()) {
                    processPurchases(purchases)
                }
            }
            .launchIn(scope)

        billingCoreManager.getPurchaseIdFlow()
            .onEach { selectedPurchaseItem ->
                emit(PremiumStatusStore.Action.SelectedPurchaseItemChanged(selectedPurchaseItem))
            }
            .launchIn(scope)

        // Only products whose productId is exactly "premium" reach the callback, which may receive
        // an empty list.
        billingCoreManager.getPurchasedProductsFlow()
            .onEach { purchasedProducts ->
                trialManagerProvider.onSubscriptionsLoaded(purchasedProducts.filter { product -> product.productId == "premium" })
            }
            .launchIn(scope)

        // The selected item is read from the current state when each purchase is emitted, with an
        // empty string when none is set.
        billingCoreManager.getLastPurchaseFlow()
            .onEach { purchase ->
                analyticsTracker.trackStarted(
                    purchase.currencyCodeByPricingPhase,
                    purchase.priceMicrosByPricingPhase,
                    state.selectedPurchaseItem ?: "",
                    billingIdsProvider
                )
            }
            .launchIn(scope)

        billingCoreManager.getErrorMessageFlow()
            .onEach { errorMessage ->
                analyticsTracker.trackStoreError(errorMessage)
            }
            .launchIn(scope)
    }


    /**
     * Publishes status 9 for 406 and 8 otherwise, together with the code, then tracks the error
     * before deciding on a retry. For example, 500 retries while 409 returns.
     */
    private fun onPurchaseFailed(
        purchase: Purchase2,
        responseCode: Int,
        contentId: String,
    ) {
        billingCoreManager.setPurchaseFlowStatus(
            PurchaseFlowStatus(
                if (responseCode == 406) 9 else 8,
                responseCode,
            )
        )

        trackPurchaseError(purchase, responseCode, contentId)

        // 400, 402, 409 and 406 end the flow with no retry; any other code, for example 500, calls
        // the backend again.
        if (responseCode in setOf(
                HttpURLConnection.HTTP_BAD_REQUEST,
                HttpURLConnection.HTTP_PAYMENT_REQUIRED,
                HttpURLConnection.HTTP_CONFLICT,
                HttpURLConnection.HTTP_NOT_ACCEPTABLE,
            )
        ) return

        if (retryCount > maxRetries) return
        retryCount++
        processPurchaseOnBackend(purchase, contentId)
    }

    /**
     * Status 0 is set before the in-app notification, and the status is cleared to null only after
     * it.
     */
    private fun onPurchaseCompleted(
        purchase: Purchase2,
        contentId: String,
    ) {
        billingCoreManager.setPurchaseFlowStatus(PurchaseFlowStatus(0))
        notifyBillingNotification(purchase.productId, contentId)
        billingCoreManager.setPurchaseFlowStatus(null)
    }

    /**
     * Sets status 6 again on every retry, then chooses the call by product id: subscriptions use
     * the token, in-app products use token and id only when isBoostPostUpsellEnabled, and
     * everything else sends the raw JSON receipt, order id and selected item.
     */
    private fun processPurchaseOnBackend(
        purchase: Purchase2,
        contentId: String
    ) {
        billingCoreManager.setPurchaseFlowStatus(PurchaseFlowStatus(6))
        scope.launch {
            runCatching {
                withContext(coroutinesDispatchersProvider.secondaryState) {
                    // Every retry waits longer before the backend is called again
                    delay(delayMillis * retryCount)
                    when {
                        purchase.productId.containsSubscription(billingIdsProvider) ->
                            repository.verifyPurchaseToken(purchase.purchaseToken)

                        purchase.productId.containsInApp(billingIdsProvider) && isBoostPostUpsellEnabled ->
                            repository.verifyPurchase(purchase.purchaseToken, purchase.productId)

                        else -> repository.verifyReceipt(
                            receipt = purchase.originalJson,
                            productId = purchase.productId,
                            orderId = purchase.orderId,
                            purchaseItem = state.selectedPurchaseItem ?: ""
                        )
                    }
                }
            }.rethrowCancellation().onSuccess {
                onPurchaseCompleted(purchase, contentId)
            }.onFailure { error ->
                val statusCode = if (error is HttpException) error.code() else 500

                // Errors that are not HttpException count as 500 and so take the retry path. The
                // first branch wins over the HTTP code, so an error mapped to
                // TransactionAlreadyExists is reported as 406 with no retry even if its code was
                // 409.
                when {
                    // An already existing transaction is reported as 406
                    mapError(error) is FunException.TransactionAlreadyExists -> {
                        onPurchaseFailed(purchase, 406, contentId)
                    }

                    // The error is tracked, but the purchase is still completed
                    statusCode == HttpURLConnection.HTTP_CONFLICT || statusCode == 422 -> {
                        // A 409 or 422 never reaches onPurchaseFailed, so it is never retried and
                        // ends with the completed status.
                        trackPurchaseError(purchase, statusCode, contentId)
                        onPurchaseCompleted(purchase, contentId)
                    }

                    else -> {
                        onPurchaseFailed(purchase, statusCode, contentId)
                    }
                }
            }
        }
    }

    /**
     * Only the first purchase is handled. Without an orderId or a valid session nothing happens:
     * no status and no backend call. Accepted-product analytics is sent right after verification
     * is launched, before its result is known.
     */
    private fun processPurchases(purchases: List<Purchase2>) {
        val purchase = purchases.firstOrNull() ?: return
        if (purchase.orderId == null) return

        if (!state.isUserSessionValid) return
        val contentId = state.selectedPurchaseItem ?: ""
        billingCoreManager.setPurchaseFlowStatus(PurchaseFlowStatus(6))
        processPurchaseOnBackend(purchase, contentId)
        trackPurchaseAnalytics(purchase, contentId)
    }

    private fun trackPurchaseAnalytics(purchase: Purchase2, contentId: String) {
        // When no product matches this id and content, no analytics event is sent.
        val product = billingCoreManager.findPurchase(purchase.productId, contentId) ?: return
        analyticsTracker.trackAcceptedProduct(
            productId = purchase.productId,
            currencyCodeByPricingPhase = product.currencyCodeByPricingPhase,
            priceMicrosByPricingPhase = product.priceMicrosByPricingPhase,
            currencyCode = product.currencyCode,
            orderId = purchase.orderId ?: "",
            priceMicros = product.priceMicros,
            content = contentId,
            billingIdsProvider = billingIdsProvider
        )
    }

    private fun trackPurchaseError(
        purchase: Purchase2,
        responseCode: Int,
        contentId: String?
    ) {
        // As in trackPurchaseAnalytics, an unknown product means no error event. A null content id
        // is reported as an empty string.
        val product = billingCoreManager.findPurchase(purchase.productId, contentId) ?: return
        analyticsTracker.trackErrorForProduct(
            currencyCodeByPricingPhase = product.currencyCodeByPricingPhase,
            priceMicrosByPricingPhase = product.priceMicrosByPricingPhase,
            currencyCode = product.currencyCode,
            priceMicros = product.priceMicros,
            productId = purchase.productId,
            httpResponseCode = responseCode,
            orderId = purchase.orderId,
            content = contentId ?: "",
            billingIdsProvider = billingIdsProvider
        )
    }

    private fun notifyBillingNotification(productId: String, contentId: String?) {
        // Only in-app product ids notify the sink; subscriptions complete silently, and a null
        // content id is sent as an empty string.
        if (!productId.containsInApp(billingIdsProvider)) return
        billingNotificationsProvider.accept(contentId ?: "")
    }

    private fun processPendingPurchases() {
        // Skips when premium is already active; otherwise the first stored purchase goes through
        // the same checks as one arriving from the flow.
        if (billingCoreManager.isPremiumActive()) return
        processPurchases(billingCoreManager.purchases)
    }
}
