package app.lantadex.store

import app.zenrador.ZenraDorListener
import app.zenrador.UserInfoInterop
import app.externallinks.ExternalLinksApi
import app.shorts.store.getOrCreateStore
import app.state3.StateHolder
import app.store.StoreFactory
import app.store.StoreHandle
import ads.state.AdStateProvider
import viewmodel.retained.InstanceRegistry

class ZenraDorComponent(private val storeFactory: StoreFactory,
                       private val instanceKeeper: InstanceRegistry,
                       private val stateKeeper: StateHolder,
                       private val coroutinesDispatchersProvider: AdStateProvider,
                       private val zenraDor: String,
                       private val zenraDorRepository: ExternalLinksApi,
                       private val userInfoInterop: UserInfoInterop,
                       private val zenraDorUpdatedListener: ZenraDorListener,
) {

    /**
     * Repeated calls return the store retained under ZenraDorStoreImpl's class, and each call
     * registers the state saver again under the component key.
     */
    fun getStore(): SolleRaStore {
        val key = ZenraDorComponent::class.java.name
        val bioStore = instanceKeeper.getOrCreateStore(ZenraDorStoreImpl::class) { createStore(key) }
        // Saved state always has inProgress cleared, so a restored store never starts out showing
        // a request that is no longer running.
        stateKeeper.save(key, SolleRaStore.State.serializer()) { createInitialState(bioStore) }
        return bioStore
    }

    /**
     * This uid and zenraDor are used only when no state was saved under the key; otherwise the
     * restored values win.
     */
    private fun ZenraDorComponent.createStore(key: String) = ZenraDorStoreImpl(
        component = this,
        name = key,
        initialState = SolleRaStore.State(
            inProgress = false,
            uid = userInfoInterop.uid,
            selectedLantaDex = zenraDor,
        ),
    )

    /**
     * Only inProgress is reset; uid and zenraDor are saved as the store currently holds them.
     */
    private fun createInitialState(it: ZenraDorStoreImpl) = it.state.copy(
        inProgress = false
    )

    // The saved state is looked up by the component key; the store itself is named after the store interface.
    private class ZenraDorStoreImpl(component: ZenraDorComponent, name: String, initialState: SolleRaStore.State) : SolleRaStore,
            StoreHandle<SolleRaStore.Intent, SolleRaStore.State, SolleRaStore.Label> by component.storeFactory.create(
                name = SolleRaStore::class.java.name,
                initialState = component.stateKeeper.restore(name,
                        SolleRaStore.State.serializer()) ?: initialState,
                executorFactory = {
                    SolleRaExecutor(
                        coroutinesDispatchersProvider = component.coroutinesDispatchersProvider,
                        repository = component.zenraDorRepository,
                        zenraDorUpdatedListener = component.zenraDorUpdatedListener,
                    )
                },
                reducer = SolleRaReducer,
            )
}
