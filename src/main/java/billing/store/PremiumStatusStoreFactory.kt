/*
 * Builds the premium-status store by delegating to a generic StoreFactory. createStore wraps a
 * newly created store in a private implementation whose members forward state reads, intents,
 * disposal and subscriptions to that inner store. The inner store is bootstrapped with
 * SubscribeToExternalEvents, runs BillingExecutor for side effects and uses PurchaseReducer for
 * state changes. The factory holds its dependencies and passes them on unchanged, except
 * boostPostParams, which is reduced to the Boolean from isAvailable() inside the executor factory
 * lambda.
 */
package billing.store

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.billing.BillingCore
import app.billing.BillingIdsProvider
import kotlinx.coroutines.flow.Flow
import app.rx.Disposable
import app.rx.Observer
import app.store.ActionQueue
import app.store.StoreFactory
import billing2.Availability
import billing2.ContentSink
import billing.purchase.PurchaseVerifier
import app.billing4.SubscriptionsCallback

/**
 * Holds every dependency so that each createStore call can build an independent store from the
 * same inputs.
 */
class PremiumStatusStoreFactory(
    private val storeFactory: StoreFactory,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val repository: PurchaseVerifier,
    private val isUserSessionValidFlow: Flow<Boolean>,
    private val analyticsTracker: AnalyticsLogger,
    private val billingNotificationsProvider: ContentSink,
    private val boostPostParams: Availability,
    private val billingIdsProvider: BillingIdsProvider,
    private val billingCoreManager: BillingCore,
    private val trialManagerProvider: SubscriptionsCallback
) {

    /**
     * Each call returns a new store with its own state; callers own it and must dispose it.
     */
    fun createStore(): PremiumStatusStore = PremiumStatusStoreImpl(
        storeFactory = storeFactory,
        coroutinesDispatchersProvider = coroutinesDispatchersProvider,
        repository = repository,
        isUserSessionValidFlow = isUserSessionValidFlow,
        analyticsTracker = analyticsTracker,
        billingNotificationsProvider = billingNotificationsProvider,
        boostPostParams = boostPostParams,
        billingIdsProvider = billingIdsProvider,
        billingCoreManager = billingCoreManager,
        trialManagerProvider = trialManagerProvider,
    )

    /**
     * Adapts the generic store to the PremiumStatusStore interface without adding behaviour of its
     * own.
     */
    private class PremiumStatusStoreImpl(
        storeFactory: StoreFactory,
        coroutinesDispatchersProvider: AdStateProvider,
        repository: PurchaseVerifier,
        isUserSessionValidFlow: Flow<Boolean>,
        analyticsTracker: AnalyticsLogger,
        billingNotificationsProvider: ContentSink,
        boostPostParams: Availability,
        billingIdsProvider: BillingIdsProvider,
        billingCoreManager: BillingCore,
        trialManagerProvider: SubscriptionsCallback
    ) : PremiumStatusStore {
        // The store is named after the interface's fully qualified class name. It starts with the
        // session marked not valid and no purchase item selected. The executor factory evaluates
        // isAvailable() whenever it builds an executor, so the executor receives a fixed Boolean
        // and not the Availability object.
        private val store = storeFactory.create(
            name = PremiumStatusStore::class.java.name,
            initialState = PremiumStatusStore.State(
                isUserSessionValid = false,
                selectedPurchaseItem = null
            ),
            bootstrapper = ActionQueue<PremiumStatusStore.Event>(PremiumStatusStore.Event.SubscribeToExternalEvents),
            executorFactory = {
                BillingExecutor(
                    coroutinesDispatchersProvider,
                    repository,
                    isUserSessionValidFlow,
                    analyticsTracker,
                    billingNotificationsProvider,
                    boostPostParams.isAvailable(),
                    billingIdsProvider,
                    billingCoreManager,
                    trialManagerProvider
                )
            },
            reducer = PurchaseReducer
        )

        // Reads the inner store's current state on every access rather than caching a copy.
        override val state: PremiumStatusStore.State
            get() = store.state

        // Intents pass straight to the inner store.
        override fun accept(intent: PremiumStatusStore.Intent) = store.accept(intent)

        // Disposes the inner store together with this wrapper.
        override fun dispose() = store.dispose()

        // The returned Disposable comes from the inner store and ends only this observer's state
        // subscription.
        override fun subscribeStates(observer: Observer<PremiumStatusStore.State>): Disposable =
            store.subscribeStates(observer)

        // Labels carry no data, so observers learn only that a label was emitted.
        override fun subscribeLabels(observer: Observer<Unit>): Disposable =
            store.subscribeLabels(observer)

    }
}
