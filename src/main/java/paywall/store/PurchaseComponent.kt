/*
 * Builds the paywall store for a purchase screen and keeps it across recreation. getStore asks the
 * instance registry for a PurchaseStoreWrapper and only runs createStore when none is retained.
 * createStore turns the constructor values into an initial State and hands it to the wrapper. The
 * wrapper implements PaywallContract by delegating to a store from storeFactory, which is given a
 * billing-backed executor, a bootstrapper and PaywallStateReducer.
 */
package paywall.store

import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import app.shorts.store.getOrCreateStore
import app.store.StoreFactory
import app.store.StoreHandle
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import promo2.LtoParams
import promo2.LtoParamsModel
import viewmodel.retained.InstanceRegistry

class PurchaseComponent(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val feature: Feature?,
    private val selectedPeriod: Period,
    private val selectedTariff: Tariff,
    private val source: CommonSource,
    private val billingManager: BillingManager,
    private val billingIdsProvider: BillingIdsProvider,
    private val ltoParams: LtoParams,
    private val trialManagerProvider: SubscriptionsCallback
) {

    // The store is retained by the instance keeper, keyed by the wrapper class
    fun getStore(): PaywallContract = instanceKeeper.getOrCreateStore(PurchaseStoreWrapper::class) { createStore() }

    private fun createStore(): PurchaseStoreWrapper {
        // Each call makes a new wrapper and therefore a new store, so reaching it outside getStore
        // would skip retention.
        return PurchaseStoreWrapper(this, createState())
    }

    private fun createState(): PaywallContract.State {
        // The local name shadows the property, so the conversion to a model runs once per State
        // built.
        val ltoParams = ltoParams.toModel()
        return PaywallContract.State(
            source = source,
            selectedPeriod = selectedPeriod,
            selectedTariff = selectedTariff,
            selectedFeature = feature,
            selectedPlanIdPrice = "",
            ltoParamsModel = ltoParams,
            trialOfferId = trialManagerProvider.errorMessage
        )
    }

    /**
     * The executorFactory lambda leaves building the executor to the store factory. The same state
     * object is used both as initialState and to seed PaywallInitEffect, so both start from
     * identical values.
     */
    class PurchaseStoreWrapper internal constructor(
        component: PurchaseComponent,
        state: PaywallContract.State
    ) : PaywallContract, StoreHandle<PaywallContract.PaywallMessageBase, PaywallContract.State, Any> by component.storeFactory.create(
        name = PaywallContract::class.java.name,
        initialState = state,
        executorFactory = {
            VelvoNixExecutor(
                component.coroutinesDispatchersProvider,
                component.billingManager,
                component.billingIdsProvider
            )
        },
        bootstrapper = PaywallInitEffect(state),
        reducer = PaywallStateReducer
    )
}
