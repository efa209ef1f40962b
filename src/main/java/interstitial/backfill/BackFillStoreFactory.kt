/*
 * Builds the backfill store and keeps one instance per InstanceRegistry, restoring its state from
 * StateHolder and registering it to be saved again. getStore looks the store up, or creates it. On
 * creation, restoreState reads the saved State, falling back to an empty one, and wraps a
 * StoreFactory store built with a LoadAd bootstrap action, an InterstitialBackFillExecutor and
 * InterstitialReducer.
 */
package interstitial.backfill

import ads.feature.AdsConfig
import ads.state.AdStateProvider
import app.shorts.store.getOrCreateStore
import app.state3.StateHolder
import app.store.ActionQueue
import app.store.StoreFactory
import app.store.StoreHandle
import viewmodel.retained.InstanceRegistry

class BackFillStoreFactory(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val stateKeeper: StateHolder,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val featureArgument: AdsConfig,
    private val repository: InterstitialRepository,
) {
    fun getStore(): BackFillStore {
        // The same string key is used for both restore and save, so saved state comes back to the
        // matching store.
        val key = BackFillStoreFactory::class.java.name
        // The registry is keyed by the impl class rather than by the string key, and factory runs
        // only when no instance is held.
        val store = instanceKeeper.getOrCreateStore(
            key = BackFillStoreImpl::class,
            factory = { restoreState(key) }
        )
        // The supplier reads store.state when saving happens, so it captures the latest state
        // rather than the state at this call.
        stateKeeper.save(
            key = key,
            strategy = BackFillStore.State.serializer(),
            supplier = {
                store.state
            }
        )
        return store
    }

    // Creates the store from the saved state, or from an empty state if nothing was saved
    private fun restoreState(key: String): BackFillStoreImpl {
        // Falls back to isFailed false and a null ad when restore returns null.
        val savedState = stateKeeper.restore(
            key = key,
            BackFillStore.State.serializer()
        ) ?: BackFillStore.State(
            isFailed = false,
            ad = null,
        )
        return BackFillStoreImpl(this, savedState)
    }

    /**
     * Implements BackFillStore by delegating every StoreHandle member to the store built by
     * createStore.
     */
    private class BackFillStoreImpl(factory: BackFillStoreFactory,
                                    state: BackFillStore.State
    ) : BackFillStore, StoreHandle<BackFillStore.Intent, BackFillStore.State, Nothing> by createStore(factory, state) {

        companion object {
            /**
             * The bootstrapper is given a single LoadAd holding the ad list from featureArgument.
             * The executorFactory lambda builds the executor from the factory's dispatcher
             * provider and repository.
             */
            private fun createStore(
                factory: BackFillStoreFactory,
                state: BackFillStore.State
            ): StoreHandle<BackFillStore.Intent, BackFillStore.State, Nothing> = factory.storeFactory.create(
                name = BackFillStore::class.java.name,
                initialState = state,
                bootstrapper = ActionQueue(
                    BackFillStore.Action.LoadAd(ads = factory.featureArgument.ads)
                ),
                executorFactory = { createExecutor(factory) },
                reducer = InterstitialReducer
            )

            private fun createExecutor(factory: BackFillStoreFactory) = InterstitialBackFillExecutor(
                coroutinesDispatchersProvider = factory.coroutinesDispatchersProvider,
                repository = factory.repository
            )
        }
    }
}
