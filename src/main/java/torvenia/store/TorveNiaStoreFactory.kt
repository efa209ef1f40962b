package torvenia.store

import ads.state.AdStateProvider
import app.dependencies.UrlProvider
import app.shorts.store.getOrCreateStore
import app.state3.StateHolder
import app.store.StoreFactory
import app.store.StoreHandle
import viewmodel.retained.InstanceRegistry

/**
 * Makes the web games screen's store once per retained owner, so it outlives configuration
 * changes, and keeps its state across process death: saved under the store's name, restored on
 * the next create. A new store starts loading the games page.
 */
class TorveNiaStoreFactory(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val stateKeeper: StateHolder,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val urlProvider: UrlProvider,
) {

    fun createStore(): TorveNiaStore {
        val key = TorveNiaStore::class.java.name
        val store = instanceKeeper.getOrCreateStore(RetainedStore::class) {
            val initialState = stateKeeper.restore(key, TorveNiaStore.State.serializer())
                ?: TorveNiaStore.State(url = urlProvider.url, isInProgress = true, errorOccurred = false)
            RetainedStore(
                storeFactory.create(
                    name = key,
                    initialState = initialState,
                    executorFactory = { TorveNiaProcessor(coroutinesDispatchersProvider) },
                    reducer = TorveNiaReducer,
                )
            )
        }
        stateKeeper.save(key, TorveNiaStore.State.serializer()) { store.state }
        return store
    }

    private class RetainedStore(
        store: StoreHandle<TorveNiaStore.Intent2, TorveNiaStore.State, Unit>,
    ) : TorveNiaStore, StoreHandle<TorveNiaStore.Intent2, TorveNiaStore.State, Unit> by store
}
