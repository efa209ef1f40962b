/*
 * Builds MviStore instances. It calls executorFactory once per store, so each store gets a fresh
 * executor. When autoInit is set, init runs before the store is returned.
 */
package app.mvi.store

import app.store.ActionSource
import app.store.Reducer
import app.store.Store
import app.store.StoreFactory
import app.store.StoreHandle

class MviStoreFactory : StoreFactory {
    override fun <Intent : Any, Action : Any, Message : Any, State : Any, Label : Any> create(
        name: String?,
        autoInit: Boolean,
        initialState: State,
        bootstrapper: ActionSource<Action>?,
        executorFactory: () -> Store<Intent, Action, State, Message, Label>,
        reducer: Reducer<State, Message>,
    ): StoreHandle<Intent, State, Label> =
        MviStore(
            initialState = initialState,
            bootstrapper = bootstrapper,
            executor = executorFactory(),
            reducer = reducer,
        ).apply {
            // With autoInit false, the returned store has no subject subscriptions, no bound
            // executor and no started bootstrapper.
            if (autoInit) {
                init()
            }
        }
}
