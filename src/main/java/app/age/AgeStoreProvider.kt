package app.age

import ads.state.AdStateProvider
import app.age.AgeStore.AgeIntent
import app.age.AgeStore.State
import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import app.store.Store
import app.store.StoreFactory

class AgeStoreProvider(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceKeeper,
    private val coroutinesDispatchersProvider: AdStateProvider,
) {

    /**
     * The builder lambda runs only while the keeper holds no store. Later calls return the kept
     * store, so the age survives recreation.
     */
    fun getStore(): AgeStore = instanceKeeper.getStore {
        val initialState = State(0)
        // Delegation makes the generic store an AgeStore without a hand-written implementation.
        object : AgeStore, Store<AgeIntent, State, Nothing> by storeFactory.create(
            name = AgeStore::class.java.name,
            initialState = initialState,
            executorFactory = { AgeExecutor(coroutinesDispatchersProvider) },
            reducer = AgeReducer,
        ) {}
    }
}
