/*
 * Connects a view to a store: store states are mapped into view models and pushed to the view,
 * link-change events become store intents, and close events or store labels drive the dialog
 * helper. All subscriptions live in one binding scope tied to the given lifecycle.
 */
package sollera.controller

import app.lantadex.store.SolleRaStore
import binding.BindScope
import binding.BinderLifecycleMode
import binding.labels
import binding.states
import binding.events
import component.ComponentProvider
import app.lifecycle3.ObserverRegistry
import app.util2.throttleFirst
import ads.state.AdStateProvider
import lantadex.router.LantaDexRouter
import lantadex.ui.LantaDexDialogHelper
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import presentation.ViewStateMapper

internal class SolleRaControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: ViewStateMapper,
    private val solleRaStore: SolleRaStore,
    private val coordinator: LantaDexDialogHelper
) : ComponentProvider<LantaDexRouter> {

    override fun bind(view: LantaDexRouter, lifecycle: ObserverRegistry) {
        // Bindings follow the CREATE_DESTROY mode of the given lifecycle, with the fallbackState
        // from coroutinesDispatchersProvider passed along.
        binding.bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindViewModel(view)
        }
    }

    private fun BindScope.bindViewModel(view: LantaDexRouter) {
        solleRaStore.states
            .map(stateToViewModelTransformer::invoke) bindToView view

        // Each LinkChanged event's link becomes a TryChangeLantaDex intent; its outcome returns as
        // one of the labels handled below.
        bindToConsumer(
            view.events
                .filterIsInstance<LantaDexRouter.Event.LinkChanged>()
                .throttleFirst()
        ) { event ->
            val intent = SolleRaStore.Intent.TryChangeLantaDex(
                event.link
            )

            solleRaStore.accept(intent)
        }

        bindToConsumer(
            view.events
                .filterIsInstance<LantaDexRouter.Event.Close>()
                .throttleFirst()
        ) {
            coordinator.closeFlow()
        }

        // A failed change shows a dialog, while a successful one closes the flow, just as a Close
        // event does.
        bindToConsumer(
            solleRaStore.labels
                .filterIsInstance<SolleRaStore.Label.LantaDexChangingFailed>()
        ) {
            coordinator.showDialog()
        }

        bindToConsumer(
            solleRaStore.labels
                .filterIsInstance<SolleRaStore.Label.LantaDexChangedSuccessfully>()
        ) {
            coordinator.closeFlow()
        }
    }
}
