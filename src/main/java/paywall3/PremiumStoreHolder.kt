/*
 * Supplies a PaywallStore that outlives recreation by keeping it in the InstanceRegistry and
 * saving its state through StateHolder. obtainStore fetches or builds a RetainedStore, and the
 * first build starts from saved state if there is any, else from defaults taken from
 * premiumParams, ltoParams and the constructor values. It then registers a saver that clears the
 * progress flags before the state is written. RetainedStore wraps a store from StoreFactory,
 * driven by PaywallExecutor and PaywallReducer, and forwards each PaywallStore call to it.
 */
package paywall3

import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import kotlinx.coroutines.flow.Flow
import app.rx.Disposable
import app.rx.Observer
import app.shorts.store.getOrCreateStore
import app.state3.StateHolder
import app.store.ActionQueue
import app.store.StoreFactory
import app.store.StoreHandle
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.UserPremiumParams
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import privacy2.PrivacyConsentChecker
import promo2.LtoParams
import promo2.LtoParamsModel
import promo2.PremiumParams
import viewmodel.retained.InstanceRegistry
import javax.inject.Inject

/**
 * Хранит [PaywallStore] в [InstanceRegistry], чтобы она переживала
 * пересоздание, и сохраняет её состояние через [StateHolder].
 */
class PremiumStoreHolder @Inject constructor(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val stateKeeper: StateHolder,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val billingManager: BillingManager,
    private val billingIdsProvider: BillingIdsProvider,
    private val premiumParams: PremiumParams,
    private val ltoParams: LtoParams,
    private val trialManagerProvider: SubscriptionsCallback,
    private val commonSource: CommonSource,
    private val lastContentId: String?,
    private val accountUpdaterFlow: Flow<Boolean>,
    private val userPremiumParamsFlow: Flow<UserPremiumParams>,
    private val authManager: PrivacyConsentChecker,
) {

    fun obtainStore(): PaywallStore {
        // The class name is both the store name and the save key, so restore and save use the same
        // entry.
        val key = PaywallStore::class.java.name
        // The builder runs only when the registry holds no RetainedStore yet; later calls get the
        // retained instance.
        val store = instanceKeeper.getOrCreateStore(RetainedStore::class) { restoreOrCreateStore(key) }

        // The lambda reads store.state when it is called, so it saves the current state rather
        // than the initial one.
        stateKeeper.save(key, PaywallStore.State.serializer()) { copyStateForSaving(store) }

        return store
    }

    private fun restoreOrCreateStore(key: String): RetainedStore {
        val savedState = stateKeeper.restore(key, PaywallStore.State.serializer())

        // With no saved state, the store starts with MONTH selected, the current tariff, no
        // subscriptions and both progress flags off.
        val initialState = savedState ?: PaywallStore.State(
            inProgress = false,
            selectedPeriod = Period.MONTH,
            selectedTariff = premiumParams.currentTariff(),
            subscriptions = listOf(),
            isAutoScrollEnabled = false,
            ltoParamsModel = ltoParams.toModel(),
            lastContentId = lastContentId,
            trialOfferId = trialManagerProvider.errorMessage,
            inBlockingProgress = false,
            commonSource = commonSource,
        )

        return RetainedStore(initialState)
    }

    /**
     * Both progress flags are reset, so a restored store never starts out in a progress state.
     */
    private fun copyStateForSaving(store: RetainedStore) =
        store.state
            .copy(
                inProgress = false,
                inBlockingProgress = false,
            )

    internal inner class RetainedStore(
        initialState: PaywallStore.State,
    ) :
        PaywallStore,
        StoreHandle<PaywallStore.Intent, PaywallStore.State, PaywallStore.Effect> {

        // Built once per RetainedStore; its bootstrapper queues SubscribeToExternalEvents and then
        // UpdateAccount.
        private val store = storeFactory.create(
            name = PaywallStore::class.java.name,
            initialState = initialState,
            bootstrapper = ActionQueue(
                PaywallStore.Bootstrap.SubscribeToExternalEvents,
                PaywallStore.Bootstrap.UpdateAccount,
            ),
            executorFactory = {
                PaywallExecutor(
                    coroutinesDispatchersProvider = coroutinesDispatchersProvider,
                    billingIdsProvider = billingIdsProvider,
                    billingManager = billingManager,

                    accountUpdaterFlow = accountUpdaterFlow,
                    userPremiumParamsFlow = userPremiumParamsFlow,
                    authManager = authManager,
                )
            },
            reducer = PaywallReducer
        )

        override val state: PaywallStore.State
            get() = store.state

        override fun subscribeLabels(observer: Observer<PaywallStore.Effect>): Disposable =
            store.subscribeLabels(observer)

        override fun subscribeStates(observer: Observer<PaywallStore.State>): Disposable =
            store.subscribeStates(observer)

        override fun dispose() {
            store.dispose()
        }

        // Intents go straight to the inner store, where the executor and reducer handle them.
        override fun accept(intent: PaywallStore.Intent) {
            store.accept(intent)
        }
    }
}
