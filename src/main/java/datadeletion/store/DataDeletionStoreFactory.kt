package datadeletion.store

import ads.state.AdStateProvider
import app.email.EmailConfirmationService
import app.shorts.store.getOrCreateStore
import app.state3.StateHolder
import app.store.StoreFactory
import app.store.StoreHandle
import auth.AuthSessionManager
import javax.inject.Inject
import viewmodel.retained.InstanceRegistry

/**
 * Makes the data deletion request screen's store once per retained owner, so a configuration
 * change keeps the typed email and a running request, and keeps its state across process death
 * (saved under the store's name). A new store learns at its start whether the user is signed in.
 */
class DataDeletionStoreFactory @Inject constructor(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val stateKeeper: StateHolder,
    private val dispatchersProvider: AdStateProvider,
    private val dataDeletionRequestRepository: EmailConfirmationService,
    private val authSessionManager: AuthSessionManager,
) {

    fun create(): DataDeletionStore {
        val key = DataDeletionStore::class.java.name
        val store = instanceKeeper.getOrCreateStore(RetainedStore::class) {
            val initialState = stateKeeper.restore(key, DataDeletionStore.State.serializer())
                ?: DataDeletionStore.State(
                    isUserLoggedIn = false,
                    isDdrRequestWithoutAuth = false,
                    email = null,
                    isInProgress = false,
                    pendingRequest = null,
                    isEmailValid = false,
                )
            RetainedStore(
                storeFactory.create(
                    name = key,
                    initialState = initialState,
                    bootstrapper = AuthStateAction(authSessionManager),
                    executorFactory = { DataDeletionExecutor(dispatchersProvider, dataDeletionRequestRepository) },
                    reducer = DataDeletionReducer,
                )
            )
        }
        stateKeeper.save(key, DataDeletionStore.State.serializer()) { store.state }
        return store
    }

    private class RetainedStore(
        store: StoreHandle<DataDeletionStore.Intent2, DataDeletionStore.State, DataDeletionStore.Effect>,
    ) : DataDeletionStore,
        StoreHandle<DataDeletionStore.Intent2, DataDeletionStore.State, DataDeletionStore.Effect> by store
}
