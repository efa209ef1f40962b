/*
 * Builds the billing feature as a store: createStore returns an inner delegate that creates its
 * store on construction, starting disconnected with no purchase flow status, products or
 * purchases. The store's bootstrapper queues StartConnection, its executor factory builds a
 * BillingExecutor from this provider's constructor values, and PurchaseStateReducer turns results
 * into new state. Every BillingFeature call on the delegate is forwarded to that store.
 */
package app.billing.google

import ads.state.AdStateProvider
import app.billing.BillingCore
import app.rx.Disposable
import app.rx.Observer
import app.store.ActionQueue
import app.store.StoreFactory
import app.store.StoreHandle
import billing.ConnectionState
import billing3.GoogleBillingManager
import com.android.billingclient.api.BillingClient

/**
 * Creates the billing store, backed by a [BillingExecutor] that works with the Google billing manager.
 */
class BillingStoreProvider(
    private val billingClientBuilder: () -> BillingClient.Builder,
    private val storeFactory: StoreFactory,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val billingCoreManager: BillingCore,
    private val allSubscriptionsIds: List<String>,
    private val allInAppIds: List<String>,
) {

    /**
     * Each call builds a separate delegate with its own store, which that delegate's dispose
     * releases.
     */
    fun createStore(): BillingFeature = StoreDelegate()

    /**
     * Runs only through the store's executorFactory, so the cast to GoogleBillingManager is
     * checked then and throws ClassCastException for any other BillingCore.
     */
    private fun createExecutor() =
        BillingExecutor(
            billingClientBuilder = billingClientBuilder,
            coroutinesDispatchersProvider = coroutinesDispatchersProvider,
            billingCoreManager = billingCoreManager as GoogleBillingManager,
            allSubscriptionsIds = allSubscriptionsIds,
            allInAppIds = allInAppIds
        )

    private inner class StoreDelegate() : BillingFeature {
        // Created as the delegate is constructed, so every delegate from createStore holds a
        // distinct store.
        private val store: StoreHandle<BillingFeature.UiAction, BillingFeature.State, Unit> =
            storeFactory.create(
                name = BillingFeature::class.java.name,
                initialState =
                    BillingFeature.State(
                        purchaseFlowStatus = null,
                        connectionStatus = ConnectionState.DISCONNECTED,
                        productDetails = listOf(),
                        activePurchases = listOf(),
                    ),
                bootstrapper =
                    ActionQueue(
                        BillingFeature.Command.StartConnection
                    ),
                executorFactory = { createExecutor() },
                reducer = PurchaseStateReducer
            )

        override fun subscribeLabels(observer: Observer<Unit>): Disposable = store.subscribeLabels(observer)

        override fun subscribeStates(observer: Observer<BillingFeature.State>): Disposable = store.subscribeStates(observer)

        override fun dispose() = store.dispose()

        override fun accept(intent: BillingFeature.UiAction) = store.accept(intent)

        override val state: BillingFeature.State
            get() = store.state

    }
}
