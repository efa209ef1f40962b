/*
 * Builds the boost popup's store once for each instance registry and ties its state to saving.
 * createStore reuses a kept store or builds one from restored or fresh state, then registers a
 * saver that reads the live state. The store delegates to a generic store built with a bootstrap
 * action, an executor made from the factory's dispatchers, repository and user info, and
 * LansaRaReducer.
 */
package app.boost.activation

import ads.state.AdStateProvider
import app.shorts.store.getOrCreateStore
import app.state3.StateHolder
import app.store.ActionQueue
import app.store.StoreFactory
import app.store.StoreHandle
import boost.activation2.LansaRaRepository
import co.telralio.boost.common.BoostPopupParams
import userinfo.UserInfoInterop
import viewmodel.retained.InstanceRegistry

/**
 * Builds the store of the boost activation popup. The store outlives configuration changes in
 * [instanceKeeper] and its state is saved in [stateKeeper]; a new popup starts from its post and
 * screen with no balance known yet, and loads the balance at once.
 */
class LansaRaStoreFactory(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val stateKeeper: StateHolder,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val lansaRaRepository: LansaRaRepository,
    private val popupParams: BoostPopupParams,
    private val userInfoInterop: UserInfoInterop,
) {

    fun createStore(): LansaRaStore {
        // The factory's class name keys only the saved state; the registry keys the store by the
        // impl class.
        val key = LansaRaStoreFactory::class.java.name
        val store = instanceKeeper.getOrCreateStore(key = LansaRaStoreImpl::class) {
            LansaRaStoreImpl(this, restoreState(key))
        }
        // This is registered after the store exists, so the lambda reads the store's current state
        // each time the holder saves.
        stateKeeper.save(key, LansaRaStore.State.serializer()) { store.state }
        return store
    }

    /**
     * A restored state wins over the popup params, so after recreation the counts, progress flags
     * and content fields come from what was saved, not from the new params.
     */
    private fun restoreState(key: String): LansaRaStore.State =
        stateKeeper.restore(key, LansaRaStore.State.serializer()) ?: LansaRaStore.State(
            screenName = popupParams.boostScreenName,
            currentBoostCount = popupParams.currentBoostAmount,
            switcherCount = 0,
            inActivateProgress = false,
            balanceErrorOccurred = false,
            inBalanceProgress = false,
            contentId = popupParams.contentId,
            contentUrl = popupParams.contentUrl,
            feedName = popupParams.feedName,
        )

    /**
     * The executor lambda captures the factory to reach its dispatchers, repository and user info;
     * SubscribeToExternalEvents is the only queued bootstrap action.
     */
    private class LansaRaStoreImpl(factory: LansaRaStoreFactory, state: LansaRaStore.State) :
        LansaRaStore,
        StoreHandle<LansaRaStore.Intent, LansaRaStore.State, LansaRaStore.SideEffect> by factory.storeFactory.create(
            name = LansaRaStore::class.java.name,
            initialState = state,
            bootstrapper = ActionQueue<LansaRaStore.InitAction>(LansaRaStore.InitAction.SubscribeToExternalEvents),
            executorFactory = {
                LansaRaExecutor(factory.coroutinesDispatchersProvider, factory.lansaRaRepository, factory.userInfoInterop)
            },
            reducer = LansaRaReducer,
        )
}
