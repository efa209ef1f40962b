/*
 * Supplies the boost paywall store, reusing an instance kept in the instance registry under the
 * wrapper class key. Its state is persisted through the state holder. On creation, saved state is
 * restored when present; otherwise initial state is built from the popup params. getStore
 * registers a saver that writes the current state with inProgress cleared. The wrapper hands all
 * store behaviour to a store from the factory, wired with a startup action, a BoostExecutor built
 * from this provider's dependencies, and BoostReducer.
 */
package boost

import ads.state.AdStateProvider
import app.shorts.store.getOrCreateStore
import app.state3.StateHolder
import app.store.ActionQueue
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import co.telralio.boost.common.BoostPopupParams
import kotlinx.coroutines.flow.Flow
import app.store.StoreFactory
import app.store.StoreHandle
import kotlin.collections.emptyList
import viewmodel.retained.InstanceRegistry

internal class BoostStoreProvider(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val stateKeeper: StateHolder,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val billingManager: BillingManager,
    private val billingIdsProvider: BillingIdsProvider,
    private val boostPopupParams: BoostPopupParams,
    private val accountUpdaterFlow: Flow<Boolean>,
) {

    /**
     * The saver is registered on every call, and the state holder invokes it later to take a
     * snapshot of the store it captured.
     */
    fun getStore(): BoostPaywallStore {
        val storeName = BoostPaywallStore::class.java.name
        val store = instanceKeeper.getOrCreateStore(BoostStoreWrapper::class) {
            createStore(storeName)
        }
        // Saves under the same class-name key that createStore restores from, so the two strings
        // must stay identical.
        stateKeeper.save(storeName, BoostPaywallStore.State.serializer()) {
            resetState(store)
        }
        return store
    }

    private fun createStore(storeName: String): BoostStoreWrapper {
        // restore yields null when nothing was saved for this key, which selects the fresh state
        // below.
        val restored = stateKeeper.restore(storeName, BoostPaywallStore.State.serializer())
        // Fresh state starts idle, with no in-app products loaded and no boost selected; every
        // other field is copied from boostPopupParams.
        val state = restored ?: BoostPaywallStore.State(
            screenName = boostPopupParams.boostScreenName,
            isTopUpDialog = boostPopupParams.isTopUpDialog,
            contentId = boostPopupParams.contentId,
            contentUrl = boostPopupParams.contentUrl,
            inProgress = false,
            boostPostInApps = emptyList(),
            feedName = boostPopupParams.feedName,
            currentBoostAmount = boostPopupParams.currentBoostAmount,
            selectedBoost = null
        )
        // Passing the provider lets the private wrapper read the factory and billing dependencies
        // while delegating.
        return BoostStoreWrapper(storeProvider = this, initState = state)
    }

    // Сохраняемое состояние не хранит флаг загрузки
    private fun resetState(store: BoostStoreWrapper) =
        store.state.copy(inProgress = false)

    /**
     * The delegate expression runs once when the wrapper is constructed. The store name it passes
     * matches storeName in getStore.
     */
    private class BoostStoreWrapper(
        storeProvider: BoostStoreProvider,
        initState: BoostPaywallStore.State
    ) : BoostPaywallStore,
        StoreHandle<BoostPaywallStore.Intent, BoostPaywallStore.State, BoostPaywallStore.Effect> by storeProvider.storeFactory.create(
            name = BoostPaywallStore::class.java.name,
            initialState = initState,
            bootstrapper = ActionQueue(
                BoostPaywallStore.StartupAction.SubscribeToExternalEvents
            ),
            executorFactory = {
                BoostExecutor(
                    coroutinesDispatchers = storeProvider.coroutinesDispatchersProvider,
                    billingManager = storeProvider.billingManager,
                    billingIdsProvider = storeProvider.billingIdsProvider,
                    accountUpdaterFlow = storeProvider.accountUpdaterFlow
                )
            },
            reducer = BoostReducer
        )
}
