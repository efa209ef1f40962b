/*
 * Wraps the generic store that storeFactory builds into an EvlaRelContract. The executor gets the
 * dispatchers, repository and params provider, and EvlaRelReducer turns the executor's messages
 * into state.
 */
package evlarel.store

import ads.state.AdStateProvider
import app.store.ActionQueue
import app.store.StoreFactory
import app.store.StoreHandle
import evlarel.TimeProvider
import zenmelin.data.ZenmeLinRepository

/**
 * Makes the feeds' store: on creation it starts listening to the stored feeds and fetches them
 * once from the server.
 */
class EvlaRelStoreFactory(
    private val storeFactory: StoreFactory,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val repository: ZenmeLinRepository,
    private val evlaRelParamsProvider: TimeProvider,
) {

    /**
     * Each call makes a new store that starts from the empty default state. The bootstrapper lists
     * SubscribeToDataUpdates ahead of UpdateEvlaRel.
     */
    fun createContract(): EvlaRelContract = Impl(
        storeFactory.create(
            name = EvlaRelContract::class.java.simpleName,
            initialState = EvlaRelContract.EvlaRelState(),
            bootstrapper = ActionQueue(
                EvlaRelContract.EvlaRelAction.SubscribeToDataUpdates,
                EvlaRelContract.EvlaRelAction.UpdateEvlaRel,
            ),
            executorFactory = { EvlaRelExecutor(coroutinesDispatchersProvider, repository, evlaRelParamsProvider) },
            reducer = EvlaRelReducer,
        )
    )

    /**
     * Forwards every store call to handle and adds only the EvlaRelContract type.
     */
    private class Impl(
        handle: StoreHandle<EvlaRelContract.EvlaRelIntent, EvlaRelContract.EvlaRelState, Any>,
    ) : EvlaRelContract,
        StoreHandle<EvlaRelContract.EvlaRelIntent, EvlaRelContract.EvlaRelState, Any> by handle
}
