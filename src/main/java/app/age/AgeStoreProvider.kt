/*
 * Hands store creation to the registry's getOrCreateStore, keyed by the AgeStore class. The lambda
 * builds a store that starts at age 0 and is wired to AgeExecutor and AgeReducer.
 */
package app.age

import ads.state.AdStateProvider
import app.age.AgeStore.AgeIntent
import app.age.AgeStore.State
import app.shorts.store.getOrCreateStore
import app.store.StoreHandle
import app.store.StoreFactory
import viewmodel.retained.InstanceRegistry

class AgeStoreProvider(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val coroutinesDispatchersProvider: AdStateProvider,
) {

    fun getStore(): AgeStore = instanceKeeper.getOrCreateStore(AgeStore::class) {
        val initialState = State(0)
        // The anonymous object delegates every StoreHandle member to the factory-built store and
        // only adds the AgeStore type, so callers get the narrower interface.
        object : AgeStore, StoreHandle<AgeIntent, State, Nothing> by storeFactory.create(
            name = AgeStore::class.java.name,
            initialState = initialState,
            executorFactory = { AgeExecutor(coroutinesDispatchersProvider) },
            reducer = AgeReducer,
        ) {}
    }
}
