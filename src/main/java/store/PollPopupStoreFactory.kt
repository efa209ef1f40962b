/*
 * Builds the poll popup's store: it starts in Loading, and its executor turns each intent either
 * into a new state (emit) or into a one-off event (publish). The reducer simply takes each emitted
 * state as the new one. Page results and Reload therefore change the state, while Exit, Destroy
 * and Scroll only reach the controller as events.
 */
package store

import app.shorts.store.getOrCreateStore
import app.store.Reducer
import app.store.StoreFactory
import app.store.StoreHandle
import dispatchers.DispatchersProvider
import javax.inject.Inject
import mvi.BaseExecutor
import viewmodel.retained.InstanceRegistry

/**
 * Makes the poll popup's store once per retained owner, so a configuration change neither
 * reloads the poll nor loses its state; a new store starts by loading the page.
 */
class PollPopupStoreFactory @Inject constructor(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val dispatchersProvider: DispatchersProvider,
) {

    /**
     * The store is keyed by RetainedStore::class, so a later create on the same registry gets back
     * the store that already exists.
     */
    fun create(): PollPopupStore = instanceKeeper.getOrCreateStore(RetainedStore::class) {
        RetainedStore(
            storeFactory.create(
                name = PollPopupStore::class.java.name,
                initialState = PollPopupStore.State.Loading,
                executorFactory = { Executor() },
                reducer = PollPopupReducer,
            )
        )
    }

    /** Page results become the next state; leaving, destroying and scrolling are passed on as events. */
    private inner class Executor : BaseExecutor<PollPopupStore.Intent, Unit, PollPopupStore.State, PollPopupStore.State, PollPopupStore.Event>(
        mainContext = dispatchersProvider.main
    ) {
        /**
         * For example, Scroll(40) publishes Shown, while Scroll(0) or a negative scrollY publishes
         * Hidden. Reload emits Loading, whose needsLoad is true, so the page is asked for again.
         */
        override fun handleIntent(intent: PollPopupStore.Intent) {
            when (intent) {
                is PollPopupStore.Intent.PageLoaded -> emit(PollPopupStore.State.Loaded)
                is PollPopupStore.Intent.LoadFailed -> emit(PollPopupStore.State.Failed)
                is PollPopupStore.Intent.Reload -> emit(PollPopupStore.State.Loading)
                is PollPopupStore.Intent.Exit -> publish(PollPopupStore.Event.Exit)
                is PollPopupStore.Intent.Destroy -> publish(PollPopupStore.Event.DestroyWebView)
                is PollPopupStore.Intent.Scroll -> publish(
                    if (intent.scrollY > 0) PollPopupStore.Event.WebViewPositionChanged.Shown
                    else PollPopupStore.Event.WebViewPositionChanged.Hidden
                )
            }
        }
    }

    /**
     * The state is replaced, not merged: Failed followed by Reload gives Loading, whatever came
     * before.
     */
    private object PollPopupReducer : Reducer<PollPopupStore.State, PollPopupStore.State> {
        override fun PollPopupStore.State.reduce(msg: PollPopupStore.State): PollPopupStore.State = msg
    }

    /**
     * Passes every StoreHandle member to the built store and only adds the PollPopupStore type.
     */
    private class RetainedStore(
        store: StoreHandle<PollPopupStore.Intent, PollPopupStore.State, PollPopupStore.Event>,
    ) : PollPopupStore, StoreHandle<PollPopupStore.Intent, PollPopupStore.State, PollPopupStore.Event> by store
}
